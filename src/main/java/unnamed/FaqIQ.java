/*
 * A GET request, sent from the current user to the FAQ service address, that asks for the FAQ of
 * one workgroup, named in the workgroupname attribute.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class FaqIQ extends IQ
{
    final XmppAccountManager manager;
    private String workgroupName;

    public FaqIQ(XmppAccountManager manager, String workgroupName)
    {
      super();
      this.manager=manager;
      this.workgroupName = workgroupName;
      // The sender is the stored username followed by the app domain suffix.
      setFrom(XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_SHOW_FAQ_DOMAIN);
      setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      return "<faq xmlns=\"" + KFTools.APPKEFU_FAQ_NAMESPACE + "\"" + " workgroupname = \"" + this.workgroupName + "\"" + "/>";
    }
}
