// Stand-in for the customer-service chat SDK's KFSoundMeter (outside code no registry serves): the chat's voice recorder on
// MediaRecorder (a device), broadcasting its state ("is_recording", or "error_code" when the recorder can't start).
package com.appkefu.lib.soundrecorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;

import unnamed.SoundMeterErrorListener;

public class KFSoundMeter {

    public static final String ACTION_RECORDING_STATE = "com.appkefu.lib.action.RECORDING_STATE";

    private final Context context;
    private MediaRecorder recorder;

    public KFSoundMeter(Context context) {
        this.context = context;
    }

    /** Starts recording to path (an .amr file). */
    public void start(String path) {
        if (recorder != null) {
            return;
        }
        recorder = new MediaRecorder();
        recorder.setOnErrorListener(new SoundMeterErrorListener(this));
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            context.sendBroadcast(new Intent(ACTION_RECORDING_STATE).putExtra("error_code", 1));
            return;
        }
        context.sendBroadcast(new Intent(ACTION_RECORDING_STATE).putExtra("is_recording", true));
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was taken: the file is unusable, the recorder is released all the same
        }
        recorder.release();
        recorder = null;
        context.sendBroadcast(new Intent(ACTION_RECORDING_STATE).putExtra("is_recording", false));
    }
}
