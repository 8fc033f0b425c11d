/*
 * List view placed inside a pull-to-refresh list, for API 9 and later. After the normal overscroll
 * runs, it passes the horizontal and vertical deltas, the scroll positions and the touch flag to
 * the shared overscroll helper.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.appkefu.lib.ui.pulltorefresh.KFOverscrollHelper;
import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshListView;

@TargetApi(9)
public final class OverscrollListView extends KFPullToRefreshListView.InternalListView {
    
    final KFPullToRefreshListView listView;

    public OverscrollListView(KFPullToRefreshListView listView, Context context, AttributeSet attrs) {
        super(listView, context, attrs);
        this.listView = listView;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The superclass runs first and its result is returned unchanged. The helper call does not
        // affect the returned value.
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        KFOverscrollHelper.overScrollBy(this.listView, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
        return result;
    }
}
