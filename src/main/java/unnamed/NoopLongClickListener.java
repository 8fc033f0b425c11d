/*
 * Long-click listener holding a chat adapter. It returns false, so the event is not consumed and
 * normal press handling continues.
 */
package unnamed;

import android.view.View;

import com.appkefu.lib.ui.adapter.ChatAdapter;

public class NoopLongClickListener implements View.OnLongClickListener {
    final ChatAdapter chat;

    public NoopLongClickListener(ChatAdapter chat) {
        this.chat = chat;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
