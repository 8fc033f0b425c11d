/*
 * A GET request to the app-key validation address that carries the application's key in the appkey
 * attribute of a validate element. Unlike the other requests here, its namespace is written as a
 * literal rather than taken from KFTools.
 */
package unnamed;

import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.utils.KFUtils;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.packet.IQ;

public class ValidateAppKeyIQ extends IQ
{
    final XmppAccountManager manager;
    public ValidateAppKeyIQ(XmppAccountManager manager)
    {
        super();
        this.manager=manager;
        setFrom(XmppAccountManager.getSettingsManager().getUsername() + KFTools.APP_AT_DOMAIN);
        setTo(KFTools.APPKEFU_VALIDATE_APPKEY_DOMAIN);
        setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML()
    {
    	// The key is read each time the XML is built, not in the constructor.
    	return "<validate xmlns=\"http://jabber.org/protocol/validate\""+" appkey = \"" + KFUtils.getAppKey(XmppAccountManager.getContext()) + "\"" + "/>";
    }
}
