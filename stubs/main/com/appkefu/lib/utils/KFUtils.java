// Stand-in for the chat SDK's utilities (outside code no registry serves): date text, vibration,
// the soft keyboard, and the app key from the manifest's meta-data.
package com.appkefu.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Date;

import unnamed.DateTimeFormatThreadLocal;

public class KFUtils {
    private static final DateTimeFormatThreadLocal DATE_FORMAT = new DateTimeFormatThreadLocal();

    public static String getDate() {
        return DATE_FORMAT.get().format(new Date());
    }

    public static void doVibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    public static void showSysSoftKeybord(Context context, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static String getAppKey(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("APPKEFU_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
