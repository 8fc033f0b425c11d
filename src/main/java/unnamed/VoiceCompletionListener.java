package unnamed;

import android.media.MediaPlayer;

import com.appkefu.lib.ui.adapter.ChatAdapter;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePreparedListener owner;

    VoiceCompletionListener(VoicePreparedListener owner) {

        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The slot can already be cleared by a tap that stopped playback. The task is stopped here
        // and the slot cleared, so the next tap plays again.
        if (ChatAdapter.getVoiceAnimation(owner.chat) != null)
            ChatAdapter.getVoiceAnimation(owner.chat).stopAnimation();
        ChatAdapter.setVoiceAnimation(owner.chat, null);
    }
}
