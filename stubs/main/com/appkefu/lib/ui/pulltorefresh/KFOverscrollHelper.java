// Stand-in for the customer-service chat SDK's KFOverscrollHelper (outside code no registry serves): turns a touch overscroll at
// the top of a refreshable view into the pulled header of its KFPullToRefreshBase.
package com.appkefu.lib.ui.pulltorefresh;

public final class KFOverscrollHelper {

    public static void overScrollBy(KFPullToRefreshBase base, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
        overScrollBy(base, deltaX, scrollX, deltaY, scrollY, 0, 0, 1.0F, isTouchEvent);
    }

    /**
     * Only a touch that would scroll more than fuzzyThreshold pixels above the top pulls; the header then moves by
     * deltaY times scaleFactor. Overscrolls past the bottom (scrollRange) have no footer to pull.
     */
    public static void overScrollBy(KFPullToRefreshBase base, int deltaX, int scrollX, int deltaY, int scrollY, int scrollRange,
            int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
        if (isTouchEvent && scrollY + deltaY < -fuzzyThreshold) {
            base.onPull(base.getScrollY() + Math.round(deltaY * scaleFactor));
        }
    }
}
