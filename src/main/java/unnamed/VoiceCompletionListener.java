package unnamed;

import android.media.MediaPlayer;

import com.appkefu.lib.ui.adapter.ChatAdapter;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePreparedListener owner;

    VoiceCompletionListener(VoicePreparedListener aThis) {

        owner = aThis;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The slot can already be cleared by a tap that stopped playback. The task is stopped here
        // but left in the slot.
        if (ChatAdapter.getVoiceAnimation(owner.chat) != null)
            ChatAdapter.getVoiceAnimation(owner.chat).stopAnimation();
    }
}
