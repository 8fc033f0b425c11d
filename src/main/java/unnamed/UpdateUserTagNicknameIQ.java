package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.smack.packet.IQ;
import com.appkefu.smack.util.StringUtils;

/**
 * SET request that stores the user's nickname tag on the tag domain.
 */
public class UpdateUserTagNicknameIQ extends IQ
{
    final XmppTag tag;
    private String value;

    public UpdateUserTagNicknameIQ(XmppTag tag, String value)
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
      // The nickname is free text, so it is escaped. For example, Tom & Jerry is sent as Tom &amp;
      // Jerry.
      return "<update-user-tag-nickname xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE + "\"" + " value = \"" + StringUtils.escapeForXML(this.value) + "\"" + "/>";
    }
}
