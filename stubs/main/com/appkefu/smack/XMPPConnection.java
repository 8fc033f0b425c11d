// Stand-in for the chat SDK's XMPP connection (outside code no registry serves; the chat server
// can't be had): a plain connection that keeps the XML of every packet sent on it for a caller to read.
package com.appkefu.smack;

import org.jivesoftware.smack.packet.Packet;

import java.util.ArrayList;
import java.util.List;

public class XMPPConnection {
    private final List<String> sent = new ArrayList<String>();
    private boolean connected = true;

    public synchronized void sendPacket(Packet packet) {
        sent.add(packet.toXML());
    }

    /** The XML of the packets sent so far, in order. */
    public synchronized List<String> getSentPackets() {
        return new ArrayList<String>(sent);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
