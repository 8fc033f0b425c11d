/*
 * Watches the chat input field and switches the send button between two looks as the text changes
 * between empty and non-empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.widgets.KFResUtil;

public class InputTextWatcher implements TextWatcher {
    final KFChatActivity activity;

    public InputTextWatcher(KFChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Only onTextChanged acts. This callback and beforeTextChanged are empty because TextWatcher
     * requires all three methods.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the send drawable and the send label. For example, typing "h"
        // switches to that look, and deleting back to length 0 restores the plus drawable with no
        // label.
        if (s.length() > 0) {
            KFChatActivity.getSendButton(activity).setBackgroundResource(
                    KFResUtil.getResofR(activity).getDrawable("appkefu_inputbar_sendbtn"));
            KFChatActivity.getSendButton(activity).setText(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_inputbar_send")));
        } else {
            KFChatActivity.getSendButton(activity).setBackgroundResource(
                    KFResUtil.getResofR(activity).getDrawable("appkefu_inputbar_plus"));
            KFChatActivity.getSendButton(activity).setText(null);
        }

    }
}
