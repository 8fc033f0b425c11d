/*
 * Starts a voice clip as soon as the player is prepared, then attaches a completion listener. When
 * the clip ends, that listener stops the adapter's voice animation and clears its slot.
 */
package unnamed;

import android.media.MediaPlayer;

import com.appkefu.lib.ui.adapter.ChatAdapter;

public class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final ChatAdapter chat;

    public VoicePreparedListener(ChatAdapter chat) {
        this.chat = chat;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        mp.setOnCompletionListener(new VoiceCompletionListener(this));
    }
}
