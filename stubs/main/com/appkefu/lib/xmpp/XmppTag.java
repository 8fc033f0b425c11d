// Stand-in for the chat SDK's user tag manager (outside code no registry serves): holds the
// visitor's connection (through TagConnectionListener), keeps the nickname and sends the tag stanzas.
package com.appkefu.lib.xmpp;

import android.content.Context;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.utils.KFSettingsManager;
import com.appkefu.smack.XMPPConnection;

import unnamed.QueryUserTagIQ;
import unnamed.TagConnectionListener;
import unnamed.UpdateUserTagCityIQ;
import unnamed.UpdateUserTagCountryIQ;
import unnamed.UpdateUserTagLanguageIQ;
import unnamed.UpdateUserTagNicknameIQ;
import unnamed.UpdateUserTagOtherIQ;
import unnamed.UpdateUserTagProvinceIQ;
import unnamed.UpdateUserTagSexIQ;

public class XmppTag {
    private static XmppTag instance;
    private static XMPPConnection connection;
    private static Context context;
    private String nickname;

    private XmppTag() {
        KFAPIs.addConnectionChangeListener(new TagConnectionListener(this));
    }

    public static synchronized XmppTag getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        if (instance == null) {
            instance = new XmppTag();
        }
        return instance;
    }

    /** The visitor's settings. */
    public static KFSettingsManager getSettingsManager() {
        return KFSettingsManager.getSettingsManager(context);
    }

    public static void setConnection(XMPPConnection newConnection) {
        connection = newConnection;
    }

    public static XMPPConnection getConnection() {
        return connection;
    }

    public String getNickname() {
        return nickname;
    }

    public void queryMyUserTag() {
        XmppAccountManager.send(connection, new QueryUserTagIQ(this, getSettingsManager().getUsername()));
    }

    public void setNickname(String value) {
        nickname = value;
        XmppAccountManager.send(connection, new UpdateUserTagNicknameIQ(this, value));
    }

    public void setSex(String value) {
        XmppAccountManager.send(connection, new UpdateUserTagSexIQ(this, value));
    }

    public void setCity(String value) {
        XmppAccountManager.send(connection, new UpdateUserTagCityIQ(this, value));
    }

    public void setCountry(String value) {
        XmppAccountManager.send(connection, new UpdateUserTagCountryIQ(this, value));
    }

    public void setLanguage(String value) {
        XmppAccountManager.send(connection, new UpdateUserTagLanguageIQ(this, value));
    }

    public void setProvince(String value) {
        XmppAccountManager.send(connection, new UpdateUserTagProvinceIQ(this, value));
    }

    public void setOther(String value) {
        XmppAccountManager.send(connection, new UpdateUserTagOtherIQ(this, value));
    }
}
