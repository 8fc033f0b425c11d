/*
 * A SET request that asks a workgroup to leave a chat session, named by subject and thread. It is
 * built like the close request, with the same sender, recipient, type and packet ID source; only
 * the element name differs.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class LeaveChatSessionIQ extends IQ
{
    final XmppAccountManager manager;
    private String subject;
    private String thread;

    public LeaveChatSessionIQ(XmppAccountManager manager, String workgroupName, String subject, String thread)
    {
      super();
      this.manager=manager;
      this.subject = subject;
      this.thread = thread;

      String from = XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN;

      // Using the workgroup's stored chat session ID as the packet ID links this request to that
      // session.
      setPacketID(XmppAccountManager.getSettingsManager().getChatSessionId(workgroupName));
      setFrom(from);
      setTo(workgroupName + KFTools.APP_AT_WORKGROUP_DOMAIN);
      setType(IQ.Type.SET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<leave-chat-session xmlns=\"" + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\"" + " subject = \"" + this.subject + "\"" + " thread=\"" + this.thread + "\"" + " />";
    }
}
