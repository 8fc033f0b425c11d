/*
 * Click listener given a chat adapter. A click only writes a debug entry through KFLog and changes
 * no state.
 */
package unnamed;

import android.view.View;

import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.utils.KFLog;

public class ErrorClickListener implements View.OnClickListener {
    final ChatAdapter chat;

    public ErrorClickListener(ChatAdapter chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        KFLog.d("error clicked");
    }
}
