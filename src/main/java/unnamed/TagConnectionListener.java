package unnamed;

import com.appkefu.lib.xmpp.XmppConnectionChangeListener;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.smack.XMPPConnection;

public class TagConnectionListener extends XmppConnectionChangeListener
{
    final XmppTag tag;
    public TagConnectionListener(XmppTag tag)
    {
      super();
      this.tag=tag;
    }

    @Override
    public void newConnection(XMPPConnection connection)
    {
      // Keep this order: XmppTag.setConnection receives the new connection first, and only then is
      // the user tag queried.
      XmppTag.setConnection(connection);
      this.tag.queryMyUserTag();
    }
}
