/*
 * Long-click listener kept by a chat adapter for the avatar view. It returns false, so the long
 * click is not consumed and Android carries on with normal handling.
 */
package unnamed;

import android.view.View;

import com.appkefu.lib.ui.adapter.ChatAdapter;

public class AvatarLongClickListener implements View.OnLongClickListener {
    final ChatAdapter chat;

    public AvatarLongClickListener(ChatAdapter chat) {
        this.chat = chat;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
