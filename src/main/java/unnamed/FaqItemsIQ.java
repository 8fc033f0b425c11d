/*
 * A GET request to the FAQ service address for the items of one FAQ section, chosen by sectionid.
 * It uses the same FAQ namespace, recipient and sender as the workgroup FAQ request.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class FaqItemsIQ extends IQ
{
    final XmppAccountManager manager;
    private String sectionId;

    public FaqItemsIQ(XmppAccountManager manager, String sectionId)
    {
      super();
      this.manager=manager;
      this.sectionId = sectionId;
      setFrom(XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
      setTo(KFTools.APPKEFU_SHOW_FAQ_DOMAIN);
      setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
      // sectionId goes into the attribute exactly as it was passed.
      return "<faq-items xmlns=\"" + KFTools.APPKEFU_FAQ_NAMESPACE + "\"" + " sectionid = \"" + this.sectionId + "\"" + "/>";
    }
}
