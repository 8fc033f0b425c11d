// Stand-in for the customer-service chat SDK's KFPullToRefreshBase (outside code no registry serves): a vertical layout of a
// header above a refreshable view; pulling the header past its height and letting go starts the refresh.
package com.appkefu.lib.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.HeaderLayoutRunnable;
import unnamed.LayerTypeCompat;
import unnamed.PullRefreshResetCallback;
import unnamed.OnSmoothScrollEndListener;
import unnamed.ScrollToTopCallback;
import unnamed.SmoothScrollRunnable;

public abstract class KFPullToRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(KFPullToRefreshBase refreshView);
    }

    static final int STATE_RESET = 0;
    static final int STATE_PULLING = 1;
    static final int STATE_REFRESHING = 2;

    public View refreshableView;
    final TextView header;
    int headerHeight;
    int state = STATE_RESET;
    private OnRefreshListener onRefreshListener;
    private SmoothScrollRunnable currentSmoothScroll;
    private final Interpolator scrollInterpolator = new DecelerateInterpolator();

    public KFPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public final View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Scrolls the layout so that -value pixels of the header show; the header is a hardware layer while shown. */
    public final void setHeaderScroll(int value) {
        scrollTo(0, value);
        LayerTypeCompat.setLayerType(header, value != 0 ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE);
    }

    /** The refresh is done: shows so for a moment, then scrolls the header away. */
    public void onRefreshComplete() {
        if (state == STATE_REFRESHING) {
            state = STATE_RESET;
            header.setText("加载完成");
            smoothScrollTo(this, -headerHeight, 200L, 0L, new ScrollToTopCallback(this));
        }
    }

    /** An overscroll at the top moved the header to value (negative: pulled down). */
    final void onPull(int value) {
        if (state == STATE_REFRESHING) {
            return;
        }
        state = STATE_PULLING;
        int pulled = Math.min(0, value);
        header.setText(-pulled >= headerHeight ? "松开刷新" : "下拉刷新");
        setHeaderScroll(pulled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getAction();
        if (state == STATE_PULLING && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (-getScrollY() >= headerHeight) {
                state = STATE_REFRESHING;
                header.setText("正在加载...");
                smoothScrollTo(this, -headerHeight, 200L, 0L, null);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
            } else {
                smoothScrollTo(this, 0, 200L, 0L, new PullRefreshResetCallback(this));
            }
        }
        return handled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header sits above the top edge; the new padding takes effect in the next layout pass.
        if (getPaddingTop() != -headerHeight) {
            setPadding(0, -headerHeight, 0, 0);
            post(new HeaderLayoutRunnable(this));
        }
    }

    public static void smoothScrollTo(KFPullToRefreshBase base, int y, long duration, long delay, OnSmoothScrollEndListener listener) {
        if (base.currentSmoothScroll != null) {
            base.currentSmoothScroll.stop();
        }
        base.currentSmoothScroll = new SmoothScrollRunnable(base, base.getScrollY(), y, duration, listener);
        if (delay > 0L) {
            base.postDelayed(base.currentSmoothScroll, delay);
        } else {
            base.post(base.currentSmoothScroll);
        }
    }

    /** A scroll back to the top ended: the header is at rest. */
    public static void handleScrollFinished(KFPullToRefreshBase base) {
        base.state = STATE_RESET;
        base.header.setText("下拉刷新");
    }

    public static Interpolator getScrollInterpolator(KFPullToRefreshBase base) {
        return base.scrollInterpolator;
    }
}
