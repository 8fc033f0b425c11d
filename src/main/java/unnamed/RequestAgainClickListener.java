/*
 * Restarts the join-retry countdown when request again is chosen in the timeout dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.appkefu.lib.ui.activity.KFChatActivity;

class RequestAgainClickListener implements DialogInterface.OnClickListener
{
    final TimeoutDialogTask task;

    RequestAgainClickListener(TimeoutDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        // 再次请求服务
        KFChatActivity.setRetries(task.activity, KFChatActivity.JOIN_RETRY_SECONDS);
        // The count is reset to JOIN_RETRY_SECONDS before posting, so JoinChatRetryTask sees a
        // full count on its first run 1000 ms later.
        KFChatActivity.getHandler(task.activity).postDelayed(KFChatActivity.getJoinRetry(task.activity), 1000);
    }
}
