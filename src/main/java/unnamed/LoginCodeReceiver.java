/*
 * Broadcast receiver for the WeChat authorization result. errCode "0" with a non-empty code starts
 * fetchWxAccessToken, and "-2" is ignored silently. Any other errCode, or "0" with an empty code,
 * shows a long failure toast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.da.lon.wang.xlg.activity.LoginActivity;

public class LoginCodeReceiver extends BroadcastReceiver {
	public LoginCodeReceiver(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String code = intent.getStringExtra("code");
		String errCode = intent.getStringExtra("errCode");

		if (errCode.equals("0") && !TextUtils.isEmpty(code)) {
			LoginActivity.fetchWxAccessToken(activity, code);
		} else if (!errCode.equals("-2")) {
			Toast.makeText(activity, "登陆失败", Toast.LENGTH_LONG).show();
		}

	}

}
