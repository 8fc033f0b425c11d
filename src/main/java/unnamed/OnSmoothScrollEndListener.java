package unnamed;

/**
 * Called by SmoothScrollRunnable when its scroll has ended.
 */
public interface OnSmoothScrollEndListener {
    void onSmoothScrollEnd();
}
