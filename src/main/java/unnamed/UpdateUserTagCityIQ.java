package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.smack.packet.IQ;
import com.appkefu.smack.util.StringUtils;

/**
 * SET request that stores the user's city tag on the tag domain.
 */
public class UpdateUserTagCityIQ extends IQ
{
    final XmppTag tag;
    private String value;

    public UpdateUserTagCityIQ(XmppTag tag, String value)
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
      // Escaping keeps quotes, ampersands and angle brackets from breaking the attribute. For
      // example, a&b is sent as a&amp;b.
      return "<update-user-tag-city xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE + "\"" + " value = \"" + StringUtils.escapeForXML(this.value) + "\"" + "/>";
    }
}
