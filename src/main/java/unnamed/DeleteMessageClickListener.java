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
        // The row is deleted by id through h first and then removed from the list.
        // notifyDataSetChanged on m follows the list change.
        KFChatEntity selectmessage = KFChatActivity.j(listener.activity).get(position);
        KFChatActivity.h(listener.activity).deleteMessageById(selectmessage.getId());
        KFChatActivity.j(listener.activity).remove(position);
        listener.activity.m.notifyDataSetChanged();
    }
}
