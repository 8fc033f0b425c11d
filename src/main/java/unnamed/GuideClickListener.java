/*
 * Click handler for the guide screen that opens HomeActivity and then finishes the guide, so
 * pressing back from home does not return to the guide.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.da.lon.wang.xlg.activity.GuideActivity;
import com.da.lon.wang.xlg.activity.HomeActivity;

public class GuideClickListener implements View.OnClickListener {
	public GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	final GuideActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
