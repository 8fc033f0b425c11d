/*
 * Listener that, when one smooth scroll ends, starts a second smooth scroll of the view to
 * position 0. It passes no listener, so the chain stops there.
 */
package unnamed;

import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshBase;

public class ScrollToTopCallback implements OnSmoothScrollEndListener {
    
    final KFPullToRefreshBase base;
    
    public ScrollToTopCallback(KFPullToRefreshBase base) {
        this.base = base;
    }

    @Override
    public void onSmoothScrollEnd() {
        KFPullToRefreshBase.smoothScrollTo(this.base, 0, 200L, 225L, null);
    }
}
