package unnamed;

import android.content.DialogInterface;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;

class DeleteMessageClickListener implements DialogInterface.OnClickListener
{
    final MessageLongClickListener listener;

    private final int position;

    DeleteMessageClickListener(MessageLongClickListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        // The row is deleted by id through the message helper first and then removed from the
        // list. The adapter is notified after the list change.
        KFChatEntity selectmessage = KFChatActivity.getMessageList(listener.activity).get(position);
        KFChatActivity.getMessageHelper(listener.activity).deleteMessageById(selectmessage.getId());
        KFChatActivity.getMessageList(listener.activity).remove(position);
        listener.activity.adapter.notifyDataSetChanged();
    }
}
