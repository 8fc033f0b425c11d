// Stand-in for the chat SDK's public API (outside code no registry serves): visitor login on a
// plain stand-in connection, tags, and opening the chat screen for a workgroup.
package com.appkefu.lib.interfaces;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFProductInfoEntity;
import com.appkefu.lib.utils.KFSettingsManager;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.lib.xmpp.XmppConnectionChangeListener;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.lib.xmpp.XmppWorkgroup;
import com.appkefu.smack.XMPPConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Extras of the KFChatActivity intent that startChat / startECChat send:
 * {@link #EXTRA_WORKGROUP} "chat_target" (String, the workgroup name),
 * {@link #EXTRA_TITLE} "chat_title" (String, the screen's title),
 * {@link #EXTRA_PRODUCT} "product_info" (KFProductInfoEntity, startECChat only).
 */
public class KFAPIs {
    public static final String EXTRA_WORKGROUP = "chat_target";
    public static final String EXTRA_TITLE = "chat_title";
    public static final String EXTRA_PRODUCT = "product_info";
    private static final List<XmppConnectionChangeListener> listeners = new ArrayList<XmppConnectionChangeListener>();
    private static XMPPConnection connection;

    public static synchronized void addConnectionChangeListener(XmppConnectionChangeListener listener) {
        listeners.add(listener);
    }

    public static void visitorLogin(Context context) {
        KFSettingsManager settings = KFSettingsManager.getSettingsManager(context);
        if (TextUtils.isEmpty(settings.getUsername())) {
            settings.setUsername(UUID.randomUUID().toString().replace("-", ""));
        }
        XmppAccountManager manager = XmppAccountManager.getInstance(context);
        XmppWorkgroup.getInstance(context);
        XmppTag.getInstance(context);
        connection = new XMPPConnection();
        List<XmppConnectionChangeListener> current;
        synchronized (KFAPIs.class) {
            current = new ArrayList<XmppConnectionChangeListener>(listeners);
        }
        for (XmppConnectionChangeListener listener : current) {
            listener.newConnection(connection);
        }
        manager.validateAppKey();
    }

    public static void Logout(Context context) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void setTagNickname(String nickname, Context context) {
        XmppTag.getInstance(context).setNickname(nickname);
    }

    /** Opens the chat with workgroupName; the other arguments are display options this stand-in ignores. */
    public static void startChat(Context context, String workgroupName, String title, String option1, boolean option2,
            int option3, String option4, String option5, boolean option6, String option7) {
        context.startActivity(chatIntent(context, workgroupName, title));
    }

    /**
     * Opens the chat with workgroupName about a product (page productUrl, picture, title and price),
     * shown when showProduct; the other arguments are display options this stand-in ignores.
     */
    public static void startECChat(Context context, String workgroupName, String title, String productUrl,
            boolean option1, int option2, String option3, String option4, boolean option5, boolean showProduct,
            String productImageUrl, String productTitle, String productPrice, String option6) {
        Intent intent = chatIntent(context, workgroupName, title);
        if (showProduct) {
            intent.putExtra(EXTRA_PRODUCT, new KFProductInfoEntity(productTitle, productPrice, productImageUrl, productUrl));
        }
        context.startActivity(intent);
    }

    private static Intent chatIntent(Context context, String workgroupName, String title) {
        Intent intent = new Intent(context, KFChatActivity.class);
        intent.putExtra(EXTRA_WORKGROUP, workgroupName);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    public static void joinChatSession(String workgroupName, String nickname, Context context) {
        XmppAccountManager.getInstance(context).joinChatSession(workgroupName, nickname);
    }

    public static void leaveChatSession(String workgroupName, String nickname, String agent, Context context) {
        XmppAccountManager.getInstance(context).leaveChatSession(workgroupName, nickname, agent);
    }

    public static void robotJoinChat(String workgroupName, Context context) {
        XmppWorkgroup.getInstance(context).robotJoinChat(workgroupName);
    }

    public static void robotQueryAnswer(String workgroupName, String questionId, Context context) {
        XmppWorkgroup.getInstance(context).robotQueryAnswer(workgroupName, questionId);
    }
}
