// Stand-in for the chat SDK's account manager (outside code no registry serves): holds the
// visitor's connection (through AccountConnectionListener) and sends the account and session stanzas on it.
package com.appkefu.lib.xmpp;

import android.content.Context;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.utils.KFSettingsManager;
import com.appkefu.smack.XMPPConnection;

import org.jivesoftware.smack.packet.Packet;

import unnamed.AccountConnectionListener;
import unnamed.CloseChatSessionIQ;
import unnamed.FaqIQ;
import unnamed.FaqItemsIQ;
import unnamed.JoinChatSessionIQ;
import unnamed.LeaveChatSessionIQ;
import unnamed.MessageAckAgentIQ;
import unnamed.OnlineStatusIQ;
import unnamed.RequestMenuIQ;
import unnamed.ValidateAppKeyIQ;

public class XmppAccountManager {
    private static XmppAccountManager instance;
    private static XMPPConnection connection;
    private static Context context;

    private XmppAccountManager() {
        KFAPIs.addConnectionChangeListener(new AccountConnectionListener(this));
    }

    public static synchronized XmppAccountManager getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        if (instance == null) {
            instance = new XmppAccountManager();
        }
        return instance;
    }

    /** The visitor's settings. */
    public static KFSettingsManager getSettingsManager() {
        return KFSettingsManager.getSettingsManager(context);
    }

    /** The application context. */
    public static Context getContext() {
        return context;
    }

    public static void setConnection(XMPPConnection newConnection) {
        connection = newConnection;
    }

    public static XMPPConnection getConnection() {
        return connection;
    }

    static void send(XMPPConnection on, Packet packet) {
        if (on != null && on.isConnected()) {
            on.sendPacket(packet);
        }
    }

    public void joinChatSession(String workgroupName, String subject) {
        send(connection, new JoinChatSessionIQ(this, workgroupName, subject));
    }

    public void leaveChatSession(String workgroupName, String subject, String thread) {
        send(connection, new LeaveChatSessionIQ(this, workgroupName, subject, thread));
    }

    public void closeChatSession(String workgroupName, String subject, String thread) {
        send(connection, new CloseChatSessionIQ(this, workgroupName, subject, thread));
    }

    public void messageAckAgent(String workgroupName, String agentName, String packetId) {
        send(connection, new MessageAckAgentIQ(this, workgroupName, agentName, packetId));
    }

    public void requestMenu(String workgroupName) {
        send(connection, new RequestMenuIQ(this, workgroupName));
    }

    public void queryFaq(String workgroupName) {
        send(connection, new FaqIQ(this, workgroupName));
    }

    public void queryFaqItems(String sectionId) {
        send(connection, new FaqItemsIQ(this, sectionId));
    }

    public void queryOnlineStatus(String to) {
        send(connection, new OnlineStatusIQ(this, to));
    }

    public void validateAppKey() {
        send(connection, new ValidateAppKeyIQ(this));
    }
}
