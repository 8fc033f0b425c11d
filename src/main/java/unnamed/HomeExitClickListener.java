/*
 * Dialog button listener that finishes the HomeActivity it holds, closing the home screen when the
 * button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.da.lon.wang.xlg.activity.HomeActivity;

public class HomeExitClickListener implements DialogInterface.OnClickListener {
	public HomeExitClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
