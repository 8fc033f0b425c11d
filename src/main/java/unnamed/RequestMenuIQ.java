/*
 * A GET request to the menu service address that asks for the menu of the workgroup named in the
 * workgroupname attribute. It is sent from the current user's address.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class RequestMenuIQ extends IQ
{
    final XmppAccountManager manager;
    private String workgroupName;

    public RequestMenuIQ(XmppAccountManager manager, String workgroupName)
    {
      super();
      this.manager=manager;
      this.workgroupName = workgroupName;

      // The sender name comes from XmppAccountManager's static settings manager; the manager field
      // stored above is not read here.
      setFrom(XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_SHOW_MENU_DOMAIN);
      setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<request-menu xmlns=\"" + KFTools.APPKEFU_MENU_NAMESPACE + "\"" + " workgroupname = \"" + this.workgroupName + "\"" + "/>";
    }
}
