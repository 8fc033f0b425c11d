/*
 * Builds a SET request that asks a workgroup to close a chat session, which is named by the
 * subject and thread attributes. The constructor fills in the sender, recipient, type and packet
 * ID. getChildElementXML renders the payload from the stored subject and thread when the packet is
 * serialized.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class CloseChatSessionIQ extends IQ
{
    final XmppAccountManager manager;
    private String subject;
    private String thread;

    public CloseChatSessionIQ(XmppAccountManager manager, String workgroupName, String subject, String thread)
    {
      super();
      this.manager=manager;
      this.subject = subject;
      this.thread = thread;

      String from = XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN;

      // The packet ID is the chat session ID that the settings manager holds for this workgroup,
      // so the close request is tied to that session.
      setPacketID(XmppAccountManager.getSettingsManager().getChatSessionId(workgroupName));

      setFrom(from);
      setTo(workgroupName + KFTools.APP_AT_WORKGROUP_DOMAIN);
      setType(IQ.Type.SET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<close-chat-session xmlns=\"" + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\"" + " subject = \"" + this.subject + "\"" + " thread=\"" + this.thread + "\"" + " />";
    }
}
