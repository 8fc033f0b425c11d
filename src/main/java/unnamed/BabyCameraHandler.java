/*
 * Maps message codes sent to this handler onto the activity's UI on the handler's thread: a
 * connection text for two codes, a long toast for a third, and nothing for the rest.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.da.lon.wang.xlg.activity.BabyCameraActivity;

/**
 * Shows the session states that BabyCameraActivity forwards: 2 connected, 8 failed; and 0, no
 * storage for the frame.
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
                // getConnectText is a static accessor, so the handler reaches the activity's
                // status view through it.
                BabyCameraActivity.getConnectText(activity).setText("连接成功");
                break;
            case 8:
                BabyCameraActivity.getConnectText(activity).setText("连接失败");
                break;
            case 0:
                Toast.makeText(activity, "内存卡不存在", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
