package unnamed;

import com.appkefu.lib.xmpp.XmppConnectionChangeListener;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.XMPPConnection;

/**
 * Listener whose only reaction to a new connection is passing it to the static
 * XmppWorkgroup.setConnection.
 */
public class WorkgroupConnectionListener extends XmppConnectionChangeListener
{
    final XmppWorkgroup workgroup;

    public WorkgroupConnectionListener(XmppWorkgroup workgroup)
    {
      super();
      this.workgroup=workgroup;
    }

    @Override
    public void newConnection(XMPPConnection connection)
    {
      XmppWorkgroup.setConnection(connection);
    }
    
}
