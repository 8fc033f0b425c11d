/*
 * Dialog click handler that marks the settings activity as clearing messages, then deletes the
 * stored messages for that activity's current message target through the shared message helper.
 */
package unnamed;

import android.content.DialogInterface;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.ui.activity.KFSettingsActivity;

public class ClearMessagesClickListener implements DialogInterface.OnClickListener {
    
    final KFSettingsActivity activity;
    
    public ClearMessagesClickListener(KFSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs the same way for every button, since which is never checked.
        KFSettingsActivity.setClearingMessages(this.activity, true);
        KFMessageHelper.getMessageHelper(this.activity.getApplicationContext()).deleteMessages(KFSettingsActivity.getMessageTarget(this.activity));
    }
}
