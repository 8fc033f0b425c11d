/*
 * Handler for HomeActivity on the looper of the thread that builds it; message code 1 dismisses
 * the activity's dialog, and every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.da.lon.wang.xlg.activity.HomeActivity;

public class HomeHandler extends Handler {
	public HomeHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// HomeLoadingListener posts code 1 five seconds after a page load starts, so this case
		// closes the loading dialog if the load reports nothing by then.
		case 1:
			activity.dismissDialog();
			break;
		default:
			break;
		}
	}

}
