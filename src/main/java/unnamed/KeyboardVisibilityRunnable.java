/*
 * Runnable that holds a layout's old and new heights. It hides both panels of the chat screen only
 * when the height dropped by more than 50 and a chat instance exists, so going from 800 to 700
 * hides them while 800 to 760 does not.
 */
package unnamed;

import android.view.View;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.widgets.KFResizeLayout;

public class KeyboardVisibilityRunnable implements Runnable {
    
    final KFResizeLayout layout;
    private final int oldHeight;
    private final int newHeight;

    public KeyboardVisibilityRunnable(KFResizeLayout layout, int oldHeight, int newHeight) {
        this.layout = layout;
        this.oldHeight = oldHeight;
        this.newHeight = newHeight;
    }

    @Override
    public void run() {
        // the layout shrank noticeably, so the soft keyboard is showing
        if(this.oldHeight - this.newHeight > 50 && KFChatActivity.instance != null) {
            KFChatActivity.instance.firstPanel.setVisibility(View.GONE);
            KFChatActivity.instance.secondPanel.setVisibility(View.GONE);
        }

    }
}
