/*
 * Runnable that makes the chat activity's first panel visible and hides the second, so only the
 * first of the two panels is shown afterward.
 */
package unnamed;

import android.view.View;

import com.appkefu.lib.ui.activity.KFChatActivity;

public class ShowFirstPanelRunnable implements Runnable {
    final KFChatActivity activity;

    public ShowFirstPanelRunnable(KFChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstPanel.setVisibility(View.VISIBLE);
        activity.secondPanel.setVisibility(View.GONE);
    }
}
