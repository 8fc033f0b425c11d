/*
 * Click handler for chat content that closes the input area: it hides the soft keyboard and sets
 * both bottom panels of the chat activity to GONE. The adapter's Context is cast to
 * KFChatActivity, so the adapter must have been created with that activity, or the cast throws.
 */
package unnamed;

import android.view.View;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.utils.KFUtils;

public class HideKeyboardClickListener implements View.OnClickListener {
    final ChatAdapter chat;

    public HideKeyboardClickListener(ChatAdapter chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        KFUtils.showSysSoftKeybord(ChatAdapter.getContext(chat), false);
        ((KFChatActivity)ChatAdapter.getContext(chat)).firstPanel.setVisibility(View.GONE);
        ((KFChatActivity)ChatAdapter.getContext(chat)).secondPanel.setVisibility(View.GONE);
    }
}
