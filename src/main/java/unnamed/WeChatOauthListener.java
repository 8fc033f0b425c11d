/*
 * Receives the WeChat OAuth token response for LoginActivity. OnStart shows the dialog. A bean
 * with a non-empty access_token passes the token and openid on to fetchWxUserInfo with the dialog
 * still open. A null bean, an empty token or a network error dismisses the dialog and toasts a
 * failure.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.da.lon.wang.xlg.activity.LoginActivity;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.wxapi.WXOauthBean;

public class WeChatOauthListener implements HttpLoader.OnWebLoadListener {
	public WeChatOauthListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void OnError(String msg) {
		activity.dismissDialog();
		Toast.makeText(activity, "登陆失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void OnStart() {
		activity.showDialog();
	}

	@Override
	public void onSuccess(Object data) {
		WXOauthBean bean = (WXOauthBean) data;
		handleWxOauth(bean);
	}

	public void handleWxOauth(WXOauthBean bean) {
		// An empty access_token counts as a failure, and ends the dialog from OnStart.
		if (bean != null && !TextUtils.isEmpty(bean.access_token)) {
			// The dialog is not dismissed on this path, so the next request runs with it still
			// showing.
			LoginActivity
					.fetchWxUserInfo(activity, bean.access_token, bean.openid);
		} else {
			activity.dismissDialog();
			Toast.makeText(activity, "登陆失败", Toast.LENGTH_LONG).show();
		}
	}

}
