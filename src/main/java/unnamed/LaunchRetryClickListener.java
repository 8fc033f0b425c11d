/*
 * Dialog button listener that starts LaunchActivity's auto-login request again when its button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.da.lon.wang.xlg.activity.LaunchActivity;

public class LaunchRetryClickListener
		implements DialogInterface.OnClickListener {
	public LaunchRetryClickListener(LaunchActivity activity) {
		this.activity = activity;
	}

	final LaunchActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LaunchActivity.autoLogin(activity);
	}

}
