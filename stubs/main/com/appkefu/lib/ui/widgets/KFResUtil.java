// Stand-in for the chat SDK's resource lookup (outside code no registry serves): resource ids by
// name, through getResources().getIdentifier.
package com.appkefu.lib.ui.widgets;

import android.content.Context;

public class KFResUtil {
    private final Context context;

    private KFResUtil(Context context) {
        this.context = context;
    }

    public static KFResUtil getResofR(Context context) {
        return new KFResUtil(context);
    }

    private int get(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getString(String name) {
        return get(name, "string");
    }

    public int getDrawable(String name) {
        return get(name, "drawable");
    }

    public int getLayout(String name) {
        return get(name, "layout");
    }

    public int getId(String name) {
        return get(name, "id");
    }
}
