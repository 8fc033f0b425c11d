// Stand-in for the TUTK IOTC SDK's Camera (outside code no registry serves; it drives a device):
// a plain device. connect() reports the session state to the listeners (1 connecting, then
// 2 connected, or 8 failed when the SDK is not initialised or the UID is empty); while a started
// channel is shown, a plainly drawn frame is delivered through receiveFrameData every 100 ms.
// Everything is reported on the main thread.
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Camera {
    private static final long FRAME_MS = 100;
    private static boolean initialized;

    private final Handler device = new Handler(Looper.getMainLooper());
    private final List<IRegisterIOTCListener> listeners = new ArrayList<IRegisterIOTCListener>();
    private final Set<Integer> started = new HashSet<Integer>();
    private final Set<Integer> shown = new HashSet<Integer>();
    private boolean connected;
    private int frameNo;

    public static void init() {
        initialized = true;
    }

    public static void uninit() {
        initialized = false;
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    public void connect(final String uid) {
        final boolean ok = initialized && !TextUtils.isEmpty(uid);
        device.post(new Runnable() {
            @Override
            public void run() {
                reportSession(1);
                connected = ok;
                reportSession(ok ? 2 : 8);
            }
        });
    }

    public void disconnect() {
        connected = false;
        started.clear();
        shown.clear();
        device.removeCallbacksAndMessages(null);
    }

    /**
     * The account and password are ignored in this stub, and the channel counts as started at
     * once, unlike the SDK's Camera, which logs in to the device's channel with them.
     */
    public void start(int avChannel, String account, String password) {
        started.add(avChannel);
    }

    public void stop(int avChannel) {
        started.remove(avChannel);
        shown.remove(avChannel);
    }

    public void startShow(final int avChannel, boolean withScale) {
        if (shown.add(avChannel)) {
            device.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!shown.contains(avChannel)) {
                        return;
                    }
                    if (connected && started.contains(avChannel)) {
                        Bitmap frame = drawFrame(avChannel);
                        for (IRegisterIOTCListener l : new ArrayList<IRegisterIOTCListener>(listeners)) {
                            l.receiveFrameData(Camera.this, avChannel, frame);
                        }
                    }
                    device.postDelayed(this, FRAME_MS);
                }
            }, FRAME_MS);
        }
    }

    public void stopShow(int avChannel) {
        shown.remove(avChannel);
    }

    /**
     * Empty in this stub, so no audio is received or played, unlike the SDK's Camera, which starts
     * audio for the channel.
     */
    public void startListening(int avChannel) {
    }

    public void stopListening(int avChannel) {
    }

    private void reportSession(int state) {
        for (IRegisterIOTCListener l : new ArrayList<IRegisterIOTCListener>(listeners)) {
            l.receiveSessionInfo(this, state);
        }
    }

    private Bitmap drawFrame(int avChannel) {
        Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(40, 60, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        canvas.drawText("CH" + avChannel + " #" + (++frameNo), 16, 40, paint);
        return bmp;
    }
}
