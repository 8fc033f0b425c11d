// Stand-in for the chat SDK's settings manager (outside code no registry serves): the visitor's
// settings on SharedPreferences (user name; chat session id and agent name per workgroup), reloaded
// by SettingsPreferenceListener whenever a preference changes.
package com.appkefu.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import unnamed.SettingsPreferenceListener;

public class KFSettingsManager {
    private static KFSettingsManager instance;
    private final Context context;
    private final SharedPreferences preferences;
    private final SettingsPreferenceListener listener;
    private Map<String, ?> values = new HashMap<String, Object>();

    private KFSettingsManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("appkefu_settings", Context.MODE_PRIVATE);
        listener = new SettingsPreferenceListener(this);
        preferences.registerOnSharedPreferenceChangeListener(listener);
        refreshSettings(this);
    }

    public static synchronized KFSettingsManager getSettingsManager(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new KFSettingsManager(app);
        }
        return instance;
    }

    public static void refreshSettings(KFSettingsManager manager) {
        manager.values = new HashMap<String, Object>(manager.preferences.getAll());
    }

    private String get(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getUsername() {
        return get("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getChatSessionId(String workgroup) {
        return get("chatsessionid_" + workgroup);
    }

    public void setChatSessionId(String workgroup, String sessionId) {
        put("chatsessionid_" + workgroup, sessionId);
    }

    public String getAgentname(String workgroup) {
        return get("agentname_" + workgroup);
    }

    public void setAgentname(String workgroup, String agentname) {
        put("agentname_" + workgroup, agentname);
    }
}
