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
        KFChatActivity.a(task.activity, 30);
        KFChatActivity.C(task.activity).postDelayed(KFChatActivity.D(task.activity), 1000);
    }
}
