package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

/**
 * A SET request to a workgroup that acknowledges a message from an agent. agentname names the
 * agent, and msgpacketid carries the packet ID of the message being acknowledged. The request's
 * own packet ID is left as the IQ sets it, so the acknowledged ID travels only in the payload.
 */
public class MessageAckAgentIQ extends IQ
{
    final XmppAccountManager manager;
    private String agentName;
    private String packetId;

    public MessageAckAgentIQ(XmppAccountManager manager, String workgroupName, String agentName, String packetId)
    {
      super();
      this.manager=manager;
      this.agentName = agentName;
      this.packetId = packetId;
      setFrom(XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(workgroupName + KFTools.APP_AT_WORKGROUP_DOMAIN);
      setType(IQ.Type.SET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<message-ack-agent xmlns=\"" + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\"" + " agentname = \"" + this.agentName + "\"" + " msgpacketid = \"" + this.packetId + "\"" + " />";
    }
}
