/*
 * Animates a pull-to-refresh header's scroll from one position to another over a fixed duration,
 * reposting itself for each animation frame until it reaches the target or is stopped. It then
 * notifies an optional end listener. The first run only records the start time, and later runs
 * derive the position from the elapsed time.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshBase;
import com.appkefu.lib.ui.pulltorefresh.internal.KFViewCompat;

public final class SmoothScrollRunnable implements Runnable {
    
    final KFPullToRefreshBase base;
    private final Interpolator interpolator;
    private final int fromPosition;
    private final int toPosition;
    private final long duration;
    private OnSmoothScrollEndListener listener;
    private boolean running;
    private long startTime;
    private int currentPosition;

    public SmoothScrollRunnable(KFPullToRefreshBase base, int fromPosition, int toPosition, long duration, OnSmoothScrollEndListener listener) {
        this.base = base;
        this.running = true;
        // A value of -1 marks a start time not yet taken and a position not yet set.
        this.startTime = -1L;
        this.currentPosition = -1;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.interpolator = KFPullToRefreshBase.getScrollInterpolator(base);
        this.duration = duration;
        this.listener = listener;
    }

    /**
     * Clears the running flag and removes any pending post, so no further frame is scheduled.
     */
    public void stop() {
        this.running = false;
        this.base.removeCallbacks(this);
    }

    @Override
    public void run() {
        if(this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            // Progress is measured in thousandths and clamped to 0..1000. For example, going from
            // 100 to 0 over 200 ms, 50 ms elapsed gives 250, a fraction of 0.25, and with a linear
            // interpolator a delta of 25 and a position of 75. A duration of 0 makes this long
            // division throw ArithmeticException.
            long elapsed = 1000L * (now - this.startTime) / this.duration;
            long clamped = Math.min(elapsed, 1000L);
            long progress = Math.max(clamped, 0L);
            float distance = this.fromPosition - this.toPosition;
            float fraction = progress / 1000.0F;
            float interpolated = this.interpolator.getInterpolation(fraction);
            int delta = Math.round(distance * interpolated);
            this.currentPosition = this.fromPosition - delta;
            this.base.setHeaderScroll(this.currentPosition);
        }

        // The first run always reposts, because the position is still -1, unless the target is -1
        // itself.
        if(this.running) {
            if(this.toPosition != this.currentPosition) {
                KFViewCompat.postOnAnimation(this.base, this);
                return;
            }
        }

        // Reached when the target is hit or running has been cleared. The listener may start
        // another scroll.
        if(this.listener != null) {
            this.listener.onSmoothScrollEnd();
        }

    }
}
