/*
 * Broadcast receiver for a payment result carried in the "errCode" extra. "0" toasts success and
 * "-1" toasts failure, and both load WebViewUtil.wx_back_success_url, with the user parameters
 * added by HomeActivity.appendUserParams, in the home WebView. "-2" only toasts cancellation, and
 * other codes do nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.util.WebViewUtil;

public class PayResultReceiver extends BroadcastReceiver {
	public PayResultReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String errCode = intent.getStringExtra("errCode");
		if (errCode.equals("0")) {
			Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
			HomeActivity.getWebViewUtil(activity).loadUrl(
					HomeActivity.appendUserParams(activity,
							WebViewUtil.wx_back_success_url));
		} else if (errCode.equals("-1")) {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
			// The failure case loads the same URL as success; only the toast differs.
			HomeActivity.getWebViewUtil(activity).loadUrl(
					HomeActivity.appendUserParams(activity,
							WebViewUtil.wx_back_success_url));
		} else if (errCode.equals("-2")) {
			Toast.makeText(activity, "支付取消", Toast.LENGTH_LONG).show();
		}

	}

}
