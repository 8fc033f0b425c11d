package unnamed;

import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.lib.xmpp.XmppConnectionChangeListener;
import com.appkefu.smack.XMPPConnection;

/**
 * Listener whose only reaction to a new connection is passing it to the static
 * XmppAccountManager.setConnection.
 */
public class AccountConnectionListener extends XmppConnectionChangeListener
{
    final XmppAccountManager manager;
    public AccountConnectionListener(XmppAccountManager manager)
    {
      super();
      this.manager=manager;
    }

    @Override
    public void newConnection(XMPPConnection connection)
    {
      XmppAccountManager.setConnection(connection);
    }
}
