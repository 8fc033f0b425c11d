package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appkefu.lib.ui.activity.KFChatActivity;

/**
 * Every broadcast it receives resets the chat's idle timer. The intent's action and extras are
 * ignored.
 */
public class TimerResetReceiver extends BroadcastReceiver
{
    final KFChatActivity activity;

    public TimerResetReceiver(KFChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 接收到了消息，重置计时器
        KFChatActivity.getIdleTimer(activity).reset();
    }
}
