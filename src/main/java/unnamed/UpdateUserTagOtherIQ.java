package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.smack.packet.IQ;
import com.appkefu.smack.util.StringUtils;

/**
 * SET request that stores a free-form "other" tag for the user.
 */
public class UpdateUserTagOtherIQ extends IQ
{
    final XmppTag tag;
    private String value;

    public UpdateUserTagOtherIQ(XmppTag tag, String value)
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
      // The value is escaped so it can't end the quoted attribute early. For example, a"b is sent
      // as a&quot;b.
      return "<update-user-tag-other xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE + "\"" + " value = \"" + StringUtils.escapeForXML(this.value) + "\"" + "/>";
    }
}
