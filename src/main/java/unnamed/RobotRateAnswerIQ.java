/*
 * A SET request that rates a robot answer, using workgroupname, questionid and rate to identify
 * the answer and its score. It is the only one of the robot requests here with type SET; the
 * others are GET.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.packet.IQ;

public class RobotRateAnswerIQ extends IQ
{
    final XmppWorkgroup workgroup;
      private String workgroupName;
      private String questionId;
      private String rate;

    public RobotRateAnswerIQ(XmppWorkgroup workgroup, String workgroupName, String questionId, String rate)
    {
      super();
      this.workgroup=workgroup;
      this.workgroupName = workgroupName;
      this.questionId = questionId;
      this.rate = rate;
      setFrom(XmppWorkgroup.getSettingsManager(workgroup).getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_ROBOT_DOMAIN);
      setType(IQ.Type.SET);
    }

    @Override
    public String getChildElementXML()
    {
      // For rate "5" and questionId "12", the element carries rate = "5" and questionid = "12"
      // exactly as given.
      return "<robot-rate-answer xmlns=\"" + KFTools.APPKEFU_ROBOT_NAMESPACE + "\"" + " workgroupname = \"" + this.workgroupName + "\"" + " questionid = \"" + this.questionId + "\"" + " rate = \"" + this.rate + "\"" + "/>";
    }
}
