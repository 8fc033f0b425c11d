/*
 * Handles the HTTP order response for an Alipay payment. A response with code "000000" has its
 * return and cancel URLs stored in WebViewUtil's static fields, and its pay string goes to
 * webViewUtil.alipay. A failed request or any other response shows an order-failed toast. The
 * progress dialog, which may be null, is closed on every outcome.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.da.lon.wang.xlg.bean.AliPayBean;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.WebViewUtil;

public class AliPayLoadListener implements HttpLoader.OnWebLoadListener {
    private final ProgressDialog progressDialog;
    final WebViewUtil webViewUtil;

    public AliPayLoadListener(WebViewUtil webViewUtil, ProgressDialog progressDialog) {
        this.webViewUtil = webViewUtil;
        this.progressDialog = progressDialog;
    }

    @Override
    public void OnError(String message) {
        Toast.makeText(WebViewUtil.getContext(webViewUtil), "下单失败", Toast.LENGTH_SHORT).show();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void OnStart() {

    }

    /**
     * The dialog is dismissed first so the spinner closes even when the bean is null or rejected.
     * bean.code must not be null, because equals is called on it directly.
     */
    public void handleAliPayBean(AliPayBean bean) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (bean != null && bean.code.equals("000000")) {
            AliPayBean.AliPayResult result = bean.result;
            String payInfo = result.alipaystr;
            // Both URLs are stored before alipay() runs, so PayResultHandler can read
            // alipay_back_success_url when the pay result comes back.
            WebViewUtil.alipay_back_success_url = result.return_url;
            WebViewUtil.alipay_back_failed_url = result.cancel_url;
            webViewUtil.alipay(payInfo);
        } else {
            Toast.makeText(WebViewUtil.getContext(webViewUtil), "下单失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The loader must deliver an AliPayBean; any other type throws ClassCastException here.
        handleAliPayBean((AliPayBean) obj);
    }
}
