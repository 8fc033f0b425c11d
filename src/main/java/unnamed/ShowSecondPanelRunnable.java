/*
 * Runnable that makes the chat activity's second panel visible and hides the first, so only the
 * second of the two panels is shown afterward.
 */
package unnamed;

import android.view.View;

import com.appkefu.lib.ui.activity.KFChatActivity;

public class ShowSecondPanelRunnable implements Runnable {
    final KFChatActivity activity;

    public ShowSecondPanelRunnable(KFChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.secondPanel.setVisibility(View.VISIBLE);
        activity.firstPanel.setVisibility(View.GONE);
    }
}
