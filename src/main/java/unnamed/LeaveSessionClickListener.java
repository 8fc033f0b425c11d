/*
 * Handles the cancel button of the timeout dialog by sending a leave request for the chat target
 * with the user's nickname and current agent.
 */
package unnamed;

import android.content.DialogInterface;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.xmpp.XmppTag;

class LeaveSessionClickListener implements DialogInterface.OnClickListener
{
    final TimeoutDialogTask task;

    LeaveSessionClickListener(TimeoutDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        // 离开当前会话
        KFAPIs.leaveChatSession(KFChatActivity.getChatTarget(task.activity)
                , XmppTag.getInstance(task.activity.getApplicationContext()).getNickname()
                , KFChatActivity.getAgentName(task.activity), task.activity);

        // finish follows immediately; the leave call is not waited on.
        task.activity.finish();
    }
}
