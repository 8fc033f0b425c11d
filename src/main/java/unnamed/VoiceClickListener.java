/*
 * Handles a tap on a voice message. The adapter holds one shared VoiceAnimationTask slot. Tapping
 * the view that is already animating stops that animation and the media player and clears the
 * slot. Tapping another voice message stops the current animation, starts a new task on the tapped
 * view and plays the file. Every tap also hides the keyboard and both panels, except on the stop
 * path, which returns early.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.utils.KFUtils;

public class VoiceClickListener implements View.OnClickListener {
    final ChatAdapter chat;
    private final KFChatEntity entity;
    private final boolean fromSelf;

    public VoiceClickListener(ChatAdapter chat, KFChatEntity entity, boolean fromSelf) {
        this.chat = chat;
        this.entity = entity;
        this.fromSelf = fromSelf;
    }

    @Override
    public void onClick(View v) {

        // Only texts that contain ".amr" are treated as audio; any other text goes straight to
        // closing the input area.
        if (entity.getText().contains(".amr")) {

            if (ChatAdapter.getVoiceAnimation(chat) == null) {
                ChatAdapter.setVoiceAnimation(chat, new VoiceAnimationTask(chat,
                        (TextView) v,
                        fromSelf,
                        1));
                // The first frame appears after half a second; after that the task posts its own
                // frames once per second.
                v.postDelayed(ChatAdapter.getVoiceAnimation(chat), 500);

            } else {
                if (ChatAdapter.getVoiceAnimation(chat).getTextView().equals(v)) {
                    //同一个停止播放
                    ChatAdapter.getVoiceAnimation(chat).stopAnimation();
                    ChatAdapter.getMediaPlayer(chat).stop();
                    ChatAdapter.setVoiceAnimation(chat, null);
                    // Returning here skips both playVoice and the keyboard hiding below.
                    return;
                } else {

                    ChatAdapter.getVoiceAnimation(chat).stopAnimation();
                    ChatAdapter.setVoiceAnimation(chat, new VoiceAnimationTask(chat,
                            (TextView) v,
                            fromSelf,
                            1));
                    v.postDelayed(ChatAdapter.getVoiceAnimation(chat), 500);
                }
            }


            ChatAdapter.playVoice(chat, entity.getText());

        }

        KFUtils.showSysSoftKeybord(ChatAdapter.getContext(chat), false);
        ((KFChatActivity)ChatAdapter.getContext(chat)).firstPanel.setVisibility(View.GONE);
        ((KFChatActivity)ChatAdapter.getContext(chat)).secondPanel.setVisibility(View.GONE);
    }
}
