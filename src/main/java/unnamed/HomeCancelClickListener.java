/*
 * Dialog button listener for HomeActivity whose click does nothing of its own to the activity or
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.da.lon.wang.xlg.activity.HomeActivity;

public class HomeCancelClickListener implements DialogInterface.OnClickListener {
	public HomeCancelClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
