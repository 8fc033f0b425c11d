/*
 * Handles a tap on an image message. If the message text is a path ending in a common image
 * extension and that file exists, it asks the system to open the file in an image viewer. After
 * that it hides the keyboard and both chat panels.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.utils.KFUtils;

import java.io.File;

public class ImageOpenClickListener implements View.OnClickListener {
    final ChatAdapter chat;
    private final KFChatEntity entity;

    public ImageOpenClickListener(ChatAdapter chat, KFChatEntity entity) {
        this.chat = chat;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The suffix check is case-sensitive, so "photo.JPG" does not match and no viewer is
        // opened, although the input area is still closed below.
        if (entity.getText().endsWith(".jpg")
                || entity.getText().endsWith(".jpeg")
                || entity.getText().endsWith(".png")
                || entity.getText().endsWith(".bmp")
                || entity.getText().endsWith(".gif")) {
            File file = new File(entity.getText());
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "image/*");
                ChatAdapter.getContext(chat).startActivity(intent);
            }
        }
        // This runs whether or not an image was opened, so every tap closes the keyboard and the
        // panels.
        KFUtils.showSysSoftKeybord(ChatAdapter.getContext(chat), false);
        ((KFChatActivity)ChatAdapter.getContext(chat)).firstPanel.setVisibility(View.GONE);
        ((KFChatActivity)ChatAdapter.getContext(chat)).secondPanel.setVisibility(View.GONE);
    }
}
