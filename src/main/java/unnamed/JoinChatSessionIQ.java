/*
 * A SET request from the current user to a workgroup address that asks to join a chat session
 * under the given subject. Unlike the close and leave requests, it keeps the packet ID the IQ
 * already has rather than the stored chat session ID.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class JoinChatSessionIQ extends IQ
{
    final XmppAccountManager manager;
    private String subject;

    public JoinChatSessionIQ(XmppAccountManager manager, String workgroupName, String subject)
    {
      super();
      this.manager=manager;
      this.subject = subject;
      setFrom(XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(workgroupName + KFTools.APP_AT_WORKGROUP_DOMAIN);
      setType(IQ.Type.SET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<join-chat-session xmlns=\"" + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\"" + " subject = \"" + this.subject + "\"" + " />";
    }
}
