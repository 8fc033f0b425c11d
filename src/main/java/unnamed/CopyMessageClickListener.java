package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;

class CopyMessageClickListener implements DialogInterface.OnClickListener
{
    final MessageLongClickListener listener;

    private final int position;

    CopyMessageClickListener(MessageLongClickListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        // The position was captured when the dialog opened. The message list must not change
        // before the tap, or a different row is copied.
        KFChatEntity selectmessage = KFChatActivity.getMessageList(listener.activity).get(position);
        ((ClipboardManager)listener.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(selectmessage.getText());
    }
}
