/*
 * Shows the dialog that JoinChatRetryTask posts when retries reach zero with no answer, offering
 * to request again or to cancel and leave.
 */
package unnamed;

import android.app.AlertDialog;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.widgets.KFResUtil;

public class TimeoutDialogTask implements Runnable
{
    final KFChatActivity activity;

    public TimeoutDialogTask(KFChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // A new dialog is built on every run instead of being cached like the close and quit
        // dialogs; request again restarts the retry loop and cancel leaves the session.
        new AlertDialog.Builder(activity).setMessage(activity.getString(KFResUtil.getResofR(activity)
                .getString("appkefu_timeout")))
                .setPositiveButton(activity.getString(KFResUtil.getResofR(activity)
                                .getString("appkefu_request_again")),
                        new RequestAgainClickListener(this))
                .setNegativeButton(activity.getString(KFResUtil.getResofR(activity)
                        .getString("appkefu_cancel")), new LeaveSessionClickListener(this)).show();
    }
}
