/*
 * A SET request to the tag service that updates the user's country tag with one value. The sender
 * name comes from XmppTag's static settings manager, and the value is escaped when the payload XML
 * is built.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.smack.packet.IQ;
import com.appkefu.smack.util.StringUtils;

public class UpdateUserTagCountryIQ extends IQ
{
    final XmppTag tag;
    private String value;

    public UpdateUserTagCountryIQ(XmppTag tag, String value)
    {
      super();
      this.tag=tag;
      this.value = value;
      setFrom(XmppTag.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_TAG_DOMAIN);
      setType(IQ.Type.SET);
    }

    @Override
    public String getChildElementXML()
    {
      // The value is escaped before going into the attribute. For example, "x" is sent as
      // &quot;x&quot;.
      return "<update-user-tag-country xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE + "\"" + " value = \"" + StringUtils.escapeForXML(this.value) + "\"" + "/>";
    }
}
