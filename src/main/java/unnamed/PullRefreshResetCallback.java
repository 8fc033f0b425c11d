/*
 * Listener that, when a smooth scroll ends, tells its pull-to-refresh view to run its
 * scroll-finished handling.
 */
package unnamed;

import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshBase;

public class PullRefreshResetCallback implements OnSmoothScrollEndListener {
    
    final KFPullToRefreshBase base;
    
    public PullRefreshResetCallback(KFPullToRefreshBase base) {
        this.base = base;
    }

    @Override
    public void onSmoothScrollEnd() {
        KFPullToRefreshBase.handleScrollFinished(this.base);
    }
}
