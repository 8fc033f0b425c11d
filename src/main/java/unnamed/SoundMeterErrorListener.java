/*
 * MediaRecorder error callback bound to a sound meter. onError has an empty body, so recorder
 * errors get no response here.
 */
package unnamed;

import android.media.MediaRecorder;

import com.appkefu.lib.soundrecorder.KFSoundMeter;

public class SoundMeterErrorListener implements MediaRecorder.OnErrorListener {
    final KFSoundMeter meter;

    public SoundMeterErrorListener(KFSoundMeter meter) {
        this.meter = meter;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }
}
