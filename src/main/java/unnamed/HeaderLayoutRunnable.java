/*
 * Runnable that, once posted and run, asks the given pull-to-refresh view for a new layout pass.
 */
package unnamed;

import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshBase;

public class HeaderLayoutRunnable implements Runnable {
    
    final KFPullToRefreshBase base;
    
    public HeaderLayoutRunnable(KFPullToRefreshBase base) {
        this.base = base;
    }

    @Override
    public void run() {
        this.base.requestLayout();
    }
}
