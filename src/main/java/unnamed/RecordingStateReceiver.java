/*
 * Receives recording broadcasts and updates the chat screen's record indicator. A recording flag
 * sets state 1 for true or 0 for false. Without the flag, an error code is passed on instead.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appkefu.lib.ui.activity.KFChatActivity;

public class RecordingStateReceiver extends BroadcastReceiver {
    
    final KFChatActivity activity;
    
    public RecordingStateReceiver(KFChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When both extras are present, is_recording wins. A broadcast with neither extra changes
        // nothing.
        if(intent.hasExtra("is_recording")) {
            boolean recording = intent.getBooleanExtra("is_recording", false);
            KFChatActivity.getRecordIndicator(this.activity).setState(recording?1:0);
        } else if(intent.hasExtra("error_code")) {
            int errorCode = intent.getIntExtra("error_code", 0);
            KFChatActivity.getRecordIndicator(this.activity).setError(errorCode);
        }

    }
}
