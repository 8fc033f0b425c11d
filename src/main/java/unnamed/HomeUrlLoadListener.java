/*
 * WebViewUtil URL-load callback that passes each loaded URL to HomeActivity.selectTabForUrl,
 * keeping the selected tab in step with the page.
 */
package unnamed;

import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.util.WebViewUtil;

public class HomeUrlLoadListener implements WebViewUtil.OnUrlLoad {
	public HomeUrlLoadListener(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onLoad(String url) {
		HomeActivity.selectTabForUrl(activity, url);
	}

}
