// Stand-in for the chat SDK's connection change listener (outside code no registry serves): told
// of each new connection that KFAPIs.visitorLogin opens.
package com.appkefu.lib.xmpp;

import com.appkefu.smack.XMPPConnection;

public abstract class XmppConnectionChangeListener {
    public abstract void newConnection(XMPPConnection connection);
}
