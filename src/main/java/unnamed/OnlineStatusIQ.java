/*
 * A GET request for online status in the workgroup namespace. The caller chooses the recipient
 * address, and the payload is an empty online-status element with no attributes.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class OnlineStatusIQ extends IQ
{
    final XmppAccountManager manager;
    public OnlineStatusIQ(XmppAccountManager manager, String to)
    {
        super();
        this.manager=manager;
        setFrom(XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
        setTo(to);
        setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<online-status xmlns=\"" + KFTools.APPKEFU_WORKGROUP_NAMESPACE + "\"" + "/>";
    }
}
