/*
 * Decides, from the version-check response, whether the launch screen opens the update screen or
 * goes on to the login check. A forced update opens UpdataActivity with request code 200 and an
 * optional one with 100, so the two request codes tell the kinds of update apart when the activity
 * returns. No upgrade, a non-success code, a null bean, a network error or any exception during
 * the checks all go to LaunchActivity.checkLogin.
 */
package unnamed;

import android.content.Intent;

import com.da.lon.wang.xlg.activity.LaunchActivity;
import com.da.lon.wang.xlg.activity.UpdataActivity;
import com.da.lon.wang.xlg.bean.UpdateBean;
import com.da.lon.wang.xlg.http.HttpLoader;

public class LaunchUpdateListener implements HttpLoader.OnWebLoadListener {
	public LaunchUpdateListener(LaunchActivity activity) {
		this.activity = activity;
	}

	final LaunchActivity activity;

	@Override
	public void OnError(String msg) {
		LaunchActivity.checkLogin(activity);
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void onSuccess(Object data) {
		UpdateBean bean = (UpdateBean) data;
		checkUpdate(bean);
	}

	public void checkUpdate(UpdateBean bean) {
		try {
			if (bean != null && bean.code.equals("000000")) {
				// isForced is checked before isUpgrade, so a forced flag of "1" opens the update
				// screen even when isUpgrade is "0".
				if (bean.result.isForced.equals("1")) {
					Intent intent = new Intent(activity, UpdataActivity.class);
					intent.putExtra("url", bean.result.url);
					intent.putExtra("des", bean.result.explain);
					intent.putExtra("versionName", bean.result.versionName);
					activity.startActivityForResult(intent, 200);
				} else if (bean.result.isUpgrade.equals("0")) {
					LaunchActivity.checkLogin(activity);
				} else {
					Intent intent = new Intent(activity, UpdataActivity.class);
					intent.putExtra("url", bean.result.url);
					intent.putExtra("des", bean.result.explain);
					intent.putExtra("versionName", bean.result.versionName);
					activity.startActivityForResult(intent, 100);
				}
			} else {
				LaunchActivity.checkLogin(activity);
			}
		} catch (Exception e) {
			LaunchActivity.checkLogin(activity);
		}
	}
}
