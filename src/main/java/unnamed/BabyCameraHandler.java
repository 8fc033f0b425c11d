package unnamed;

import android.os.Handler;
import android.os.Message;

import com.da.lon.wang.xlg.activity.BabyCameraActivity;

/**
 * Shows the session states that BabyCameraActivity forwards: 2 connected, 8 failed.
 */
public class BabyCameraHandler extends Handler {
    public BabyCameraHandler(BabyCameraActivity activity) {
        this.activity = activity;
    }

    final BabyCameraActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                BabyCameraActivity.getConnectText(activity).setText("连接成功");
                break;
            case 8:
                BabyCameraActivity.getConnectText(activity).setText("连接失败");
                break;
            default:
                break;
        }
    }
}
