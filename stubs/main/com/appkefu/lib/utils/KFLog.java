// Stand-in for the chat SDK's log helper (outside code no registry serves).
package com.appkefu.lib.utils;

import android.util.Log;

public class KFLog {
    public static void d(String msg) {
        Log.d("appkefu", String.valueOf(msg));
    }
}
