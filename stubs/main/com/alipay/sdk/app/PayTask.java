// Stand-in for the Alipay SDK's PayTask (outside code no registry serves; billing): a plain
// cashier that never takes money. pay() answers UNPAID, resultStatus 6001 (user cancelled), unless
// the public static paid is true; only test code sets it (it then answers 9000). The order is
// handed to the RPC core's transport, which keeps it.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.android.phone.mrpc.core.RpcRequest;
import com.alipay.android.phone.mrpc.core.RpcService;

public class PayTask {

    /** Set by tests alone: the cashier then answers paid. */
    public static boolean paid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs the cashier for the order string; call it off the main thread. */
    public String pay(String payInfo) {
        // The order goes to the cashier through the RPC core, whose transport here sends nothing.
        new RpcService(activity).call(new RpcRequest("http://cashier.example/pay?" + payInfo, false));
        if (paid) {
            return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
