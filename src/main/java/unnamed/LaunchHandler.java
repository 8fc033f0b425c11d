/*
 * Handler for LaunchActivity that, on message 1, moves to the next page unless the user has
 * already pressed back; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.da.lon.wang.xlg.activity.LaunchActivity;

public class LaunchHandler extends Handler {
	public LaunchHandler(LaunchActivity activity) {
		super();
		this.activity = activity;
	}

	final LaunchActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// Checking here stops a delayed message, such as the one posted after auto-login, from
		// opening the next page once the user has left.
		if (!LaunchActivity.isBackPressed(activity)) {
			switch (msg.what) {
			case 1:
				LaunchActivity.gotoNextPage(activity);
				break;

			default:
				break;
			}
		}

	}

}
