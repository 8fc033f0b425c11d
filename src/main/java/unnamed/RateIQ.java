/*
 * A SET request that rates a chat with a workgroup by putting jid, rate and a free-text comment
 * into a rate2 element. The workgroup's settings manager supplies both the sender name and the
 * packet ID, so the rating carries the chat session ID stored for that workgroup.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.packet.IQ;
import com.appkefu.smack.util.StringUtils;

public class RateIQ extends IQ
{
    final XmppWorkgroup workgroup;
    private String jid;
    private String rate;
    private String comment;

    public RateIQ(XmppWorkgroup workgroup, String workgroupJid, String jid, String rate, String comment)
    {
      super();
      this.workgroup=workgroup;

      String from = XmppWorkgroup.getSettingsManager(workgroup).getUsername() + KFTools.APP_AT_DOMAIN;

      // parseName takes the part of the JID before '@', so for "sales@host" the session ID is
      // looked up under "sales".
      setPacketID(XmppWorkgroup.getSettingsManager(workgroup).getChatSessionId(StringUtils.parseName(workgroupJid)));

      setFrom(from);

      setTo(workgroupJid);

      setType(IQ.Type.SET);
      this.jid = jid;
      this.rate = rate;
      this.comment = comment;
    }

    @Override
    public String getChildElementXML()
    {
      return "<rate2 xmlns=\"" + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\"" + " jid=\"" + this.jid + "\"" + " rate = \"" + this.rate + "\"" + " comment = \"" + StringUtils.escapeForXML(this.comment) + "\"" + " />";
    }
}
