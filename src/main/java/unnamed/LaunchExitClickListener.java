/*
 * Dialog button listener that finishes the LaunchActivity it holds, so the launch flow stops
 * without reaching the next page.
 */
package unnamed;

import android.content.DialogInterface;

import com.da.lon.wang.xlg.activity.LaunchActivity;

public class LaunchExitClickListener implements DialogInterface.OnClickListener {
	public LaunchExitClickListener(LaunchActivity activity) {
		this.activity = activity;
	}

	final LaunchActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
