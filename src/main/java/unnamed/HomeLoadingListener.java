/*
 * Ties HomeActivity's loading dialog and bottom tab bar to WebView page loads. onStart shows the
 * dialog and schedules message 1 on the home handler five seconds later as a timeout. onComplete
 * and onError dismiss the dialog and cancel that pending message. On completion the tab bar is
 * hidden for comment and detail URLs and shown for all others.
 */
package unnamed;

import android.view.View;

import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.util.WebViewUtil;

import java.util.Locale;

public class HomeLoadingListener implements WebViewUtil.OnLoading {
	public HomeLoadingListener(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onComplete(String url) {
		activity.dismissDialog();
		// Hide the bottom tab bar on comment and detail pages
		if (url.toUpperCase(Locale.CHINA).contains(
				"party-topicComment".toUpperCase(Locale.CHINA))) {
			// Both sides are upper-cased with the same locale, so the path fragments match
			// regardless of case.
			HomeActivity.getBottomRg(activity).setVisibility(View.GONE);
		} else if (url.toUpperCase(Locale.CHINA).contains(
				"PartyMaster-detail".toUpperCase(Locale.CHINA))) {
			HomeActivity.getBottomRg(activity).setVisibility(View.GONE);
		} else {
			HomeActivity.getBottomRg(activity).setVisibility(View.VISIBLE);
		}

		// Removing message 1 keeps the timeout from firing after this load has already finished.
		HomeActivity.getHandler(activity).removeMessages(1);
	}

	@Override
	public void onError() {
		activity.dismissDialog();
		HomeActivity.getHandler(activity).removeMessages(1);
	}

	@Override
	public void onStart(String url) {
		activity.showDialog();
		HomeActivity.getHandler(activity).sendEmptyMessageDelayed(1, 5000);
	}

}
