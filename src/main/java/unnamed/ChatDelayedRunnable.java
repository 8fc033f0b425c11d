package unnamed;

import com.appkefu.lib.ui.activity.KFChatActivity;

public class ChatDelayedRunnable implements Runnable {
    final KFChatActivity activity;

    public ChatDelayedRunnable(KFChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run one tick, then schedule the activity's timer runnable again
        KFChatActivity.onTimerTick(activity);
        // Re-posting every 100 ms keeps the tick going until the timer runnable is removed from
        // the handler.
        KFChatActivity.getHandler(activity).postDelayed(KFChatActivity.getTimerRunnable(activity), 100);
    }
}
