/*
 * Drives the resend-code countdown on PhoneConfirmActivity. Each message 1 decrements the
 * activity's seconds counter and, while it stays above zero, shows the remaining count on the send
 * button and schedules the next tick one second later. When the counter reaches zero, the button
 * text is reset, its background set to #cccccc and it is enabled again.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.da.lon.wang.xlg.activity.PhoneConfirmActivity;

public class PhoneCountdownHandler extends Handler {
	public PhoneCountdownHandler(PhoneConfirmActivity activity) {
		super();
		this.activity = activity;
	}

	final PhoneConfirmActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PhoneConfirmActivity.setCountdownSeconds(activity,
					PhoneConfirmActivity.getCountdownSeconds(activity) - 1);
			// Example: at 60 the tick stores 59 and shows (59); the tick that stores 0 takes the
			// else branch and posts no further message, ending the loop.
			if (PhoneConfirmActivity.getCountdownSeconds(activity) > 0) {
				PhoneConfirmActivity.getSendCodeButton(activity).setText(
						"重新发送(" + PhoneConfirmActivity.getCountdownSeconds(activity) + ")");
				PhoneConfirmActivity.getCountdownHandler(activity).sendEmptyMessageDelayed(
						1, 1000);
			}else{
				PhoneConfirmActivity.getSendCodeButton(activity).setText("重新发送");
				PhoneConfirmActivity.getSendCodeButton(activity).setBackgroundColor(Color.parseColor("#cccccc"));
				PhoneConfirmActivity.getSendCodeButton(activity).setEnabled(true);		
			}
			break;
		default:
			break;
		}
	}

}
