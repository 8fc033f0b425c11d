/*
 * Handles the HTTP order response for a wx payment. A response with code "000000" has its fields
 * copied into webViewUtil.payReq and its return and cancel URLs stored in WebViewUtil's static wx
 * fields. The app id is then registered and the request is sent through webViewUtil.wxApi. A
 * failed request or any other response shows an order-failed toast. The progress dialog, which may
 * be null, is closed on every outcome.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.WebViewUtil;
import com.da.lon.wang.xlg.wxapi.WXPayBean;

public class WxPayLoadListener implements HttpLoader.OnWebLoadListener {
    private final ProgressDialog progressDialog;
    final WebViewUtil webViewUtil;

    public WxPayLoadListener(WebViewUtil webViewUtil, ProgressDialog progressDialog) {
        this.webViewUtil = webViewUtil;
        this.progressDialog = progressDialog;
    }

    @Override
    public void OnError(String message) {
        Toast.makeText(WebViewUtil.getContext(webViewUtil), "下单失败",
                Toast.LENGTH_SHORT).show();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void OnStart() {

    }

    public void handleWxPayBean(WXPayBean bean) {
        // The dialog is dismissed before the code check, so it closes even for a null or rejected
        // bean.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // bean.code must not be null because equals is called on it; a null bean goes to the toast
        // branch.
        if (bean != null && bean.code.equals("000000")) {
            WXPayBean.WXPayResult result = bean.result;
            webViewUtil.payReq.appId = result.appid;
            webViewUtil.payReq.partnerId = result.partnerid;
            webViewUtil.payReq.prepayId = result.prepayid;
            // packageValue is fixed to "Sign=WXPay", while the other six payReq fields come from
            // the response.
            webViewUtil.payReq.packageValue = "Sign=WXPay";
            webViewUtil.payReq.nonceStr = result.noncestr;
            webViewUtil.payReq.timeStamp = result.timestamp;
            webViewUtil.payReq.sign = result.sign;
            WebViewUtil.wx_back_success_url = result.return_url;
            WebViewUtil.wx_back_failed_url = result.cancel_url;
            // registerApp runs with this response's appid just before sendReq, so the request is
            // sent under the id the order returned.
            webViewUtil.wxApi.registerApp(result.appid);
            webViewUtil.wxApi.sendReq(webViewUtil.payReq);
        } else {
            Toast.makeText(WebViewUtil.getContext(webViewUtil), "下单失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The loader must deliver a WXPayBean; any other type throws ClassCastException here.
        handleWxPayBean((WXPayBean) obj);
    }
}
