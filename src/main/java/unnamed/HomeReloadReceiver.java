/*
 * Broadcast receiver that calls the no-argument loadUrl() on HomeActivity's WebViewUtil for each
 * broadcast it gets, ignoring the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.da.lon.wang.xlg.activity.HomeActivity;

public class HomeReloadReceiver extends BroadcastReceiver {
	public HomeReloadReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		HomeActivity.getWebViewUtil(activity).loadUrl();
	}

}
