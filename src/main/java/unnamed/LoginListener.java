/*
 * Handles a LoginActivity login response, showing the activity's dialog when the request starts
 * and dismissing it when it ends. On code "000000" it saves the typed user name, user_key and id,
 * toasts success and opens HomeActivity unless isGotoHome is false. It then sets RESULT_OK, binds
 * the push alias "xlg" plus the id and finishes. Otherwise it toasts the server message, or a
 * fixed failure text for a null bean.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.activity.LoginActivity;
import com.da.lon.wang.xlg.bean.LoginBean;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.igexin.sdk.PushManager;

public class LoginListener implements HttpLoader.OnWebLoadListener {
	public LoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void OnError(String msg) {
		activity.dismissDialog();
		Toast.makeText(activity, "登陆失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnStart() {
		activity.showDialog();
	}

	@Override
	public void onSuccess(Object data) {
		LoginBean bean = (LoginBean) data;
		handleLogin(bean);
	}

	public void handleLogin(LoginBean bean) {

		activity.dismissDialog();
		if (bean != null && bean.code.equals("000000")) {
			// The name comes from the input field at response time, not from the request that was
			// sent.
			PreferenceUtils.getInstance().SetSettingString(
					"user_name", LoginActivity
							.getUsernameInput(activity).getText().toString());
			PreferenceUtils.getInstance().SetSettingString(
					"user_key", bean.result.user_key);
			PreferenceUtils.getInstance().SetSettingString(
					"user_id", bean.result.id);

			Toast.makeText(activity, "登陆成功", Toast.LENGTH_SHORT).show();

			// The default of true means a caller that does not pass isGotoHome is sent on to
			// HomeActivity.
			if (activity.getIntent().getBooleanExtra("isGotoHome", true)) {
				Intent intent = new Intent(activity, HomeActivity.class);
				activity.startActivity(intent);
			}
			// The result is set before finish() so the calling activity receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			PushManager.getInstance().bindAlias(activity,
					"xlg" + bean.result.id);
			activity.finish();
		} else {
			// A null bean has no message, so the fixed failure text is shown instead.
			if (bean != null)
				Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT)
						.show();
			else
				Toast.makeText(activity, "登陆失败", Toast.LENGTH_SHORT).show();
		}
	}

}
