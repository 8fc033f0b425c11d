/*
 * A GET request that asks the robot service for the answer to a known question, chosen by
 * questionid within the named workgroup. Both attributes go into the element as they were passed.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.packet.IQ;

public class RobotQueryAnswerIQ extends IQ
{
    final XmppWorkgroup workgroup;
    private String workgroupName;
    private String questionId;

    public RobotQueryAnswerIQ(XmppWorkgroup workgroup, String workgroupName, String questionId)
    {
      super();
      this.workgroup=workgroup;
      this.workgroupName = workgroupName;
      this.questionId = questionId;
      // From, to and type are fixed here, so a later change to the settings username does not
      // alter a request that is already built.
      setFrom(XmppWorkgroup.getSettingsManager(workgroup).getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_ROBOT_DOMAIN);
      setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<robot-query-answer xmlns=\"" + KFTools.APPKEFU_ROBOT_NAMESPACE + "\"" + " workgroupname = \"" + this.workgroupName + "\"" + " questionid = \"" + this.questionId + "\"" + "/>";
    }
}
