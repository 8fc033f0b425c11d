// Stand-in for the Alipay SDK's PayTask (outside code no registry serves; billing): a plain
// cashier that never takes money. pay() answers UNPAID, resultStatus 6001 (user cancelled), unless
// the public static paid is true; only test code sets it (it then answers 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set by tests alone: the cashier then answers paid. */
    public static boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs the cashier for the order string; call it off the main thread. */
    public String pay(String payInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
