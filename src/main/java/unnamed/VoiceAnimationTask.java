/*
 * Animates the speaker icon of a voice message while it plays. Each run sets the next of three
 * frame drawables on the TextView and posts itself again one second later, until stopAnimation
 * removes the pending post and restores the still icon. fromSelf picks the side: the icon sits on
 * the left for received messages and on the right for sent ones.
 */
package unnamed;

import android.widget.TextView;

import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.ui.widgets.KFResUtil;

public final class VoiceAnimationTask implements Runnable {
    final ChatAdapter chat;
    private TextView textView;
    private Boolean fromSelf;
    private int frame;

    VoiceAnimationTask(ChatAdapter chat, TextView tv, Boolean fromSelf, int frame) {
        this.chat = chat;
        textView = tv;
        this.fromSelf = fromSelf;
        this.frame = frame;
    }

    public TextView getTextView() {
        return textView;
    }

    public void stopAnimation() {
        // Callbacks are removed first to end the self-reposting loop; otherwise a pending run
        // could replace the still icon set below.
        textView.removeCallbacks(this);

        if (!fromSelf) {
            textView.setCompoundDrawablesWithIntrinsicBounds(KFResUtil.getResofR(ChatAdapter.getContext(chat)).getDrawable("appkefu_chatfrom_voice_playing"), 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, KFResUtil.getResofR(ChatAdapter.getContext(chat)).getDrawable("appkefu_chatto_voice_playing"), 0);
        }
    }

    @Override
    public void run() {

        if (!fromSelf) {
            // frame cycles the drawable suffix through 1, 2 and 3. Because frame++ uses the old
            // value, a start value of 1 gives f2, then f3, f1, f2 and so on.
            textView.setCompoundDrawablesWithIntrinsicBounds(KFResUtil.getResofR(ChatAdapter.getContext(chat)).getDrawable("appkefu_chatfrom_voice_playing_f" + (frame++ % 3 + 1)), 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, KFResUtil.getResofR(ChatAdapter.getContext(chat)).getDrawable("appkefu_chatto_voice_playing_f" + (frame++ % 3 + 1)), 0);
        }
        textView.postDelayed(this, 1000);
    }
}
