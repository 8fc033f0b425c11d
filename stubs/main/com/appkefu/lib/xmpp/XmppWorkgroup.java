// Stand-in for the chat SDK's workgroup manager (outside code no registry serves): holds the
// visitor's connection (through WorkgroupConnectionListener) and sends the rating and robot stanzas on it.
package com.appkefu.lib.xmpp;

import android.content.Context;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.utils.KFSettingsManager;
import com.appkefu.smack.XMPPConnection;

import unnamed.RateIQ;
import unnamed.RobotJoinChatIQ;
import unnamed.RobotQueryAnswerByMsgIQ;
import unnamed.RobotQueryAnswerIQ;
import unnamed.RobotRateAnswerIQ;
import unnamed.WorkgroupConnectionListener;

public class XmppWorkgroup {
    private static XmppWorkgroup instance;
    private static XMPPConnection connection;
    private Context context;

    private XmppWorkgroup() {
        KFAPIs.addConnectionChangeListener(new WorkgroupConnectionListener(this));
    }

    public static synchronized XmppWorkgroup getInstance(Context ctx) {
        if (instance == null) {
            instance = new XmppWorkgroup();
        }
        instance.context = ctx.getApplicationContext();
        return instance;
    }

    /** The visitor's settings. */
    public static KFSettingsManager getSettingsManager(XmppWorkgroup workgroup) {
        return KFSettingsManager.getSettingsManager(workgroup.context);
    }

    public static void setConnection(XMPPConnection newConnection) {
        connection = newConnection;
    }

    public static XMPPConnection getConnection() {
        return connection;
    }

    public void rate(String workgroupJid, String jid, String rate, String comment) {
        XmppAccountManager.send(connection, new RateIQ(this, workgroupJid, jid, rate, comment));
    }

    public void robotJoinChat(String workgroupName) {
        XmppAccountManager.send(connection, new RobotJoinChatIQ(this, workgroupName));
    }

    public void robotQueryAnswer(String workgroupName, String questionId) {
        XmppAccountManager.send(connection, new RobotQueryAnswerIQ(this, workgroupName, questionId));
    }

    public void robotQueryAnswerByMsg(String workgroupName, String msg) {
        XmppAccountManager.send(connection, new RobotQueryAnswerByMsgIQ(this, workgroupName, msg));
    }

    public void robotRateAnswer(String workgroupName, String questionId, String rate) {
        XmppAccountManager.send(connection, new RobotRateAnswerIQ(this, workgroupName, questionId, rate));
    }
}
