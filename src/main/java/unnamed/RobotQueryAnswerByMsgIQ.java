/*
 * A GET request that asks the robot service to answer a free-text message within one workgroup.
 * Unlike the lookup by question ID, it sends the user's own text. For that reason the message is
 * escaped, while workgroupName is inserted as given.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.packet.IQ;
import com.appkefu.smack.util.StringUtils;

public class RobotQueryAnswerByMsgIQ extends IQ
{
    final XmppWorkgroup workgroup;
    private String workgroupName;
    private String msg;

    public RobotQueryAnswerByMsgIQ(XmppWorkgroup workgroup, String workgroupName, String msg)
    {
      super();
      this.workgroup=workgroup;
      this.workgroupName = workgroupName;
      this.msg = msg;
      // The sender name is read from the workgroup's settings manager once, at construction time.
      setFrom(XmppWorkgroup.getSettingsManager(workgroup).getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_ROBOT_DOMAIN);
      setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      // msg is escaped so the attribute stays well-formed. For example, x<y is sent as x&lt;y.
      return "<robot-query-answer-bymsg xmlns=\"" + KFTools.APPKEFU_ROBOT_NAMESPACE + "\"" + " workgroupname = \"" + this.workgroupName + "\"" + " msg = \"" + StringUtils.escapeForXML(this.msg) + "\"" + "/>";
    }
}
