/*
 * Receives the WeChat user-info response for LoginActivity. A non-null bean is handed to
 * loginWithWxUserInfo, a null one only toasts failure, and a network error toasts failure and
 * dismisses the dialog. OnStart shows nothing.
 */
package unnamed;

import android.widget.Toast;

import com.da.lon.wang.xlg.activity.LoginActivity;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.wxapi.WXUserInfoBean;

public class WeChatUserInfoListener implements HttpLoader.OnWebLoadListener {
	public WeChatUserInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void OnError(String msg) {
		Toast.makeText(activity, "登陆失败", Toast.LENGTH_LONG).show();
		activity.dismissDialog();
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void onSuccess(Object data) {
		WXUserInfoBean bean = (WXUserInfoBean) data;
		handleWxUserInfo(bean);
	}

	public void handleWxUserInfo(WXUserInfoBean bean) {
		if (bean != null) {
			LoginActivity.loginWithWxUserInfo(activity, bean);
		} else {
			// Unlike OnError, the null-bean case leaves any showing dialog open.
			Toast.makeText(activity, "登陆失败", Toast.LENGTH_LONG).show();
		}
	}
}
