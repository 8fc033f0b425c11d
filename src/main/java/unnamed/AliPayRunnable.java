/*
 * Calls Alipay's PayTask.pay with the stored pay string, using WebViewUtil's context, which must
 * be an Activity for the cast to succeed. The raw result string is then posted to WebViewUtil's
 * handler as a what=1 message, the case PayResultHandler parses.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.da.lon.wang.xlg.util.WebViewUtil;

public class AliPayRunnable implements Runnable {
    private final String payInfo;
    final WebViewUtil webViewUtil;

    public AliPayRunnable(WebViewUtil webViewUtil, String payInfo) {
        this.webViewUtil = webViewUtil;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask((Activity) WebViewUtil.getContext(webViewUtil));

        String result = alipay.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        WebViewUtil.getHandler(webViewUtil).sendMessage(msg);
    }
}
