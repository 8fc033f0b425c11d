/*
 * QQ SDK callback for the login step. On completion it ignores the response and asks LoginActivity
 * to request the QQ user info; cancel and error do nothing.
 */
package unnamed;

import com.da.lon.wang.xlg.activity.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqLoginListener implements IUiListener {
	public QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		LoginActivity.requestQqUserInfo(activity);
	}

	@Override
	public void onError(UiError error) {
	}
}
