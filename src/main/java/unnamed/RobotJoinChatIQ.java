/*
 * A GET request to the robot service that starts a robot chat for the named workgroup. The sender
 * and recipient are fixed in the constructor. getChildElementXML later renders the workgroupname
 * attribute from the stored field.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.packet.IQ;

public class RobotJoinChatIQ extends IQ
{
    final XmppWorkgroup workgroup;
    private String workgroupName;

    public RobotJoinChatIQ(XmppWorkgroup workgroup, String workgroupName)
    {
      super();
      this.workgroup=workgroup;
      this.workgroupName = workgroupName;

      // The sender's username comes from the workgroup's settings manager, the same source RateIQ
      // uses, not XmppAccountManager.
      setFrom(XmppWorkgroup.getSettingsManager(workgroup).getUsername() + KFTools.APP_AT_DOMAIN);
      // All four robot requests here go to the same robot domain, so the workgroup is told apart
      // only by the attribute.
      setTo(KFTools.APPKEFU_ROBOT_DOMAIN);
      setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<robot-join-chat xmlns=\"" + KFTools.APPKEFU_ROBOT_NAMESPACE + "\"" + " workgroupname = \"" + this.workgroupName + "\"" + "/>";
    }
}
