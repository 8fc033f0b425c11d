/*
 * Runs on its looper's thread and handles only what=1 messages, whose obj is the raw pay result
 * string. The string is wrapped in PayResult, and the status code selects a toast. For codes 9000
 * and 4000 the page at WebViewUtil.alipay_back_success_url is also loaded through rebuildUrl.
 * Messages with any other what value are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.da.lon.wang.xlg.bean.PayResult;
import com.da.lon.wang.xlg.util.WebViewUtil;

public class PayResultHandler extends Handler {
    final WebViewUtil webViewUtil;

    public PayResultHandler(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // msg.obj must be a String; AliPayRunnable posts pay()'s result in exactly this
                // form.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "支付成功",
                            Toast.LENGTH_SHORT).show();
                    webViewUtil.loadUrl(webViewUtil.rebuildUrl(WebViewUtil.alipay_back_success_url));
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "支付结果确认中",
                            Toast.LENGTH_SHORT).show();

                } else if (TextUtils.equals(resultStatus, "4000")) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "支付失败",
                            Toast.LENGTH_SHORT).show();
                    webViewUtil.loadUrl(webViewUtil.rebuildUrl(WebViewUtil.alipay_back_success_url));
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "用户取消",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6002")) {

                } else {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "支付失败",
                            Toast.LENGTH_SHORT).show();

                }
                break;
            }
            default:
                break;
        }
    }
}
