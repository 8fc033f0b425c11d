/*
 * Opens an action dialog when a chat row is long-pressed, choosing its buttons from the message
 * text. Image tags, locations and text ending in amr, jpg, jpeg, png, bmp or gif get only delete,
 * handled by DeleteVoiceMessageClickListener; other text gets copy and delete. Each listener
 * receives this object and the row index, and reaches the activity and message list through it
 * only when its button is tapped.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.ui.widgets.KFResUtil;
import com.appkefu.lib.utils.KFLog;

public class MessageLongClickListener implements AdapterView.OnItemLongClickListener
{
    /**
     * Read by the copy and delete listeners through their listener reference.
     */
    final KFChatActivity activity;

    public MessageLongClickListener(KFChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapter, View view, int position, long id)
    {
        // The row position is used directly as the index into the message list, so rows must map
        // one-to-one to list entries.
        int index = position;
        KFLog.d("position:" + position + " index:" + index);

        String contentString;
        // An index outside 0 to size minus 1 returns false, leaving the long press unhandled with
        // no dialog; an empty list always ends here.
        if ((index < 0) || index > KFChatActivity.getMessageList(activity).size() - 1)
        {
            return false;
        }

        KFChatEntity msg = KFChatActivity.getMessageList(activity).get(index);

        KFLog.d("content:" + msg.getText());
        // The text must be non-null, since startsWith and endsWith are called on it.
        contentString = msg.getText();

        // These are case-sensitive prefix and suffix tests: note.amr or a.png gets the delete-only
        // dialog, while photo.PNG gets copy and delete.
        if (contentString.startsWith("<img") || contentString.startsWith("appkefu_location:")
                || contentString.endsWith(".amr") || contentString.endsWith(".jpg")
                || contentString.endsWith(".jpeg") || contentString.endsWith(".png")
                || contentString.endsWith(".bmp") || contentString.endsWith(".gif"))
        {
            // 图片、位置、语音消息只提供删除
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_please_choose_action")))
                    .setPositiveButton(activity.getString(KFResUtil.getResofR(activity)
                                    .getString("appkefu_delete")),
                            new DeleteVoiceMessageClickListener(this, index))
                    .setNegativeButton(activity.getString(KFResUtil.getResofR(activity)
                            .getString("appkefu_cancel")), null).create().show();
        } else
        {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_please_choose_action")))
                    .setPositiveButton(activity.getString(KFResUtil.getResofR(activity)
                                    .getString("appkefu_copy")),
                            new CopyMessageClickListener(this, index))
                    .setNeutralButton(activity.getString(KFResUtil.getResofR(activity)
                                    .getString("appkefu_delete")),
                            new DeleteMessageClickListener(this, index))
                    .setNegativeButton(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_cancel")), null)
                    .create().show();
            return true;
        }

        // Both branches report the long press as handled.
        return true;
    }
}
