/*
 * Handles the auto-login response on the launch screen. A network error shows LaunchActivity's
 * network error dialog. A response with code "000000" stores the returned user_key. Any other
 * response, or a null one, clears user_key and user_id and logs out of the Tencent QQ session.
 * Both response paths dismiss the dialog and post message 1 to the launch handler one second
 * later.
 */
package unnamed;

import com.da.lon.wang.xlg.activity.LaunchActivity;
import com.da.lon.wang.xlg.bean.AutoLoginBean;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.tencent.tauth.Tencent;

public class LaunchAutoLoginListener implements HttpLoader.OnWebLoadListener {
	public LaunchAutoLoginListener(LaunchActivity activity) {
		this.activity = activity;
	}

	final LaunchActivity activity;

	@Override
	public void OnError(String msg) {
		LaunchActivity.showNetworkErrorDialog(activity, activity);
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void onSuccess(Object data) {
		AutoLoginBean bean = (AutoLoginBean) data;
		handleAutoLogin(bean);
	}

	public void handleAutoLogin(AutoLoginBean bean) {
		activity.dismissDialog();
		if (bean != null && bean.code.equals("000000")) {
			PreferenceUtils.getInstance().SetSettingString(
					"user_key", bean.result.user_key);
		} else {
			PreferenceUtils.getInstance().SetSettingString(
					"user_key", "");
			PreferenceUtils.getInstance().SetSettingString(
					"user_id", "");
			Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					activity);
			// Logout and resource release run only when an instance was actually created.
			if (tencent != null) {
				tencent.logout(activity);
				tencent.releaseResource();
			}
		}
		// LaunchHandler turns this delayed message into the move to the next page, unless back was
		// pressed in the meantime.
		LaunchActivity.getHandler(activity).sendEmptyMessageDelayed(1, 1000);
	}

}
