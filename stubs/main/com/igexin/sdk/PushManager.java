// Stand-in for the Getui push SDK's PushManager (outside code no registry serves): a plain stand-in
// that reaches no push server; it keeps the application context it was initialized with and the
// alias it was last given.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public void bindAlias(Context context, String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
