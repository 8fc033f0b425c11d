/*
 * A GET request to the tag service for the tags of one user, who is named in the username
 * attribute. It uses the same tag namespace and recipient as the update-user-tag requests.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.smack.packet.IQ;

public class QueryUserTagIQ extends IQ
{
    final XmppTag tag;
    private String username;

    public QueryUserTagIQ(XmppTag tag, String username)
    {
      super();
      this.tag=tag;
      this.username = username;
      // The sender's username comes from XmppTag.getSettingsManager(), not XmppAccountManager.
      setFrom(XmppTag.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_TAG_DOMAIN);
      setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      // The element name is query-user-tag2, and username goes in as it was given.
      return "<query-user-tag2 xmlns=\"" + KFTools.APPKEFU_TAG_NAMESPACE + "\"" + " username = \"" + this.username + "\"" + "/>";
    }
}
