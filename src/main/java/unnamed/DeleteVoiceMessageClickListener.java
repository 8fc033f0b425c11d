/*
 * Deletes a long-pressed media message when its delete button is tapped: by id through the message
 * helper, then from the in-memory list at the captured position, then the adapter is notified.
 */
package unnamed;

import android.content.DialogInterface;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;

import java.io.File;

class DeleteVoiceMessageClickListener implements DialogInterface.OnClickListener
{
    final MessageLongClickListener listener;

    private final int position;

    DeleteVoiceMessageClickListener(MessageLongClickListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        KFChatEntity selectmessage = KFChatActivity.getMessageList(listener.activity).get(position);
        KFChatActivity.getMessageHelper(listener.activity).deleteMessageById(selectmessage.getId());
        KFChatActivity.getMessageList(listener.activity).remove(position);
        listener.activity.adapter.notifyDataSetChanged();
        // The entity was fetched before removal, so its text is still readable; only text ending
        // in .amr is treated as a local file path, other media such as .jpg leaves files alone,
        // and a failed delete is ignored.
        String currentMsg = selectmessage.getText();
        // 语音消息同时删除本地文件
        if (currentMsg.endsWith(".amr"))
        {
            File currentMsgVoice = new File(currentMsg);
            if (currentMsgVoice.exists())
            {
                currentMsgVoice.delete();
            }
        }
    }
}
