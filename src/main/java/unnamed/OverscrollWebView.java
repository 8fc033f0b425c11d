/*
 * WebView placed inside a pull-to-refresh container. After the normal overscroll, it passes the
 * scroll deltas, the positions and its computed vertical scroll range to the overscroll helper,
 * together with a distance limit of 2 and a scale of 1.5.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.webkit.WebView;

import com.appkefu.lib.ui.pulltorefresh.KFOverscrollHelper;
import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshWebView;

@TargetApi(9)
public final class OverscrollWebView extends WebView {
    
    static final float OVERSCROLL_SCALE = 1.5F;
    static final int OVERSCROLL_DISTANCE_LIMIT = 2;
    final KFPullToRefreshWebView view;

    public OverscrollWebView(KFPullToRefreshWebView view, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.view = view;
    }

    /**
     * Content height times zoom, both read from the container's refreshable view and then floored,
     * minus this view's height inside its vertical padding, never below 0. For example, content
     * 1000 at scale 1.5 gives 1500, and a view 800 high with no padding leaves 700. Content
     * shorter than the view gives 0.
     */
    private int computeScrollRange() {
        float contentHeight = ((WebView)this.view.refreshableView).getContentHeight();
        float scale = ((WebView)this.view.refreshableView).getScale();
        float range = FloatMath.floor(contentHeight * scale) - (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop());
        return (int)Math.max(0.0F, range);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The superclass result is returned as it is, whatever the helper does.
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        int scrollRange = this.computeScrollRange();
        KFOverscrollHelper.overScrollBy(this.view, deltaX, scrollX, deltaY, scrollY, scrollRange, OVERSCROLL_DISTANCE_LIMIT, OVERSCROLL_SCALE, isTouchEvent);
        return result;
    }
}
