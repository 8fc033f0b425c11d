// Stand-in for the chat SDK's tools (outside code no registry serves): the service domains and
// namespaces that the stanzas read, and sending a chat message (kept in KFMessageHelper).
package com.appkefu.lib.utils;

import android.content.Context;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.smack.XMPPConnection;

import org.jivesoftware.smack.packet.Message;

public class KFTools {
    private static final String DOMAIN = "kefu.example";
    public static final String APP_AT_DOMAIN = "@" + DOMAIN;
    public static final String APP_AT_WORKGROUP_DOMAIN = "@workgroup." + DOMAIN;
    public static final String APPKEFU_TAG_DOMAIN = "tag." + DOMAIN;
    public static final String APPKEFU_SHOW_FAQ_DOMAIN = "faq." + DOMAIN;
    public static final String APPKEFU_SHOW_MENU_DOMAIN = "menu." + DOMAIN;
    public static final String APPKEFU_VALIDATE_APPKEY_DOMAIN = "validate." + DOMAIN;
    public static final String APPKEFU_ROBOT_DOMAIN = "robot." + DOMAIN;
    public static final String APPKEFU_WORKGROUP_NAMESPACE = "http://jabber.org/protocol/workgroup";
    public static final String APPKEFU_TAG_NAMESPACE = "http://jabber.org/protocol/tag";
    public static final String APPKEFU_FAQ_NAMESPACE = "http://jabber.org/protocol/faq";
    public static final String APPKEFU_MENU_NAMESPACE = "http://jabber.org/protocol/menu";
    public static final String APPKEFU_ROBOT_NAMESPACE = "http://jabber.org/protocol/robot";

    /**
     * Sends text as a chat message of session sessionId to the workgroup (the agent named as a
     * property) and keeps it in the message store at send status 1; returns its packet id, which
     * the acknowledgement names. Sent from the chat screen, it is listed there too.
     */
    public static String sendMessage(String workgroup, String text, String agent, String sessionId, Context context) {
        XmppAccountManager.getInstance(context);
        Message message = new Message(workgroup + APP_AT_WORKGROUP_DOMAIN, Message.Type.chat);
        message.setFrom(XmppAccountManager.getSettingsManager().getUsername() + APP_AT_DOMAIN);
        message.setThread(sessionId);
        message.setBody(text);
        message.setProperty("agent", String.valueOf(agent));
        KFMessageHelper.getMessageHelper(context).addSentMessage(workgroup, text, message.getPacketID());
        if (context instanceof KFChatActivity) {
            ((KFChatActivity) context).listNewest();
        }
        XMPPConnection connection = XmppAccountManager.getConnection();
        if (connection != null && connection.isConnected()) {
            connection.sendPacket(message);
        }
        return message.getPacketID();
    }
}
