package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.appkefu.lib.ui.activity.KFWebBrowserActivity;
import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshBase;
import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void release(KFPullToRefreshBase base) {
        base.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static KFWebBrowserActivity openBrowser() {
        Intent intent = new Intent().putExtra("url", "http://m.sampleshop.example/help.html");
        return Robolectric.buildActivity(KFWebBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void browserShowsPageKeepsLinksAndOpensDownloads() {
        KFWebBrowserActivity activity = openBrowser();
        WebView webView = (WebView) KFWebBrowserActivity.getPullRefreshWebView(activity).getRefreshableView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://m.sampleshop.example/help.html", shadow.getLastLoadedUrl());
        assertTrue(KFWebBrowserActivity.getProgressDialog().isShowing());
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertFalse(KFWebBrowserActivity.getProgressDialog().isShowing());

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.sampleshop.example/a.html"));
        assertEquals("http://m.sampleshop.example/a.html", shadow.getLastLoadedUrl());

        shadow.getDownloadListener().onDownloadStart("http://m.sampleshop.example/f.pdf", "ua", "", "application/pdf", 10L);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.sampleshop.example/f.pdf", view.getDataString());
    }

    @Test
    public void pullingThePageReloadsItUntilFullyLoaded() {
        KFWebBrowserActivity activity = openBrowser();
        KFPullToRefreshWebView base = KFWebBrowserActivity.getPullRefreshWebView(activity);
        OverscrollWebView webView = (OverscrollWebView) base.getRefreshableView();
        idle(100);
        for (int i = 0; i < 10; i++) {
            webView.overScrollBy(0, -30, 0, 0, 0, 0, 0, 0, true);
        }
        assertTrue(-base.getScrollY() > 200);
        release(base);
        assertTrue(base.isRefreshing());
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertTrue(base.isRefreshing());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(base.isRefreshing());
        idle(1000);
        assertEquals(0, base.getScrollY());
    }

    @Test
    public void overscrollPullsOnlyPastThresholdAndByTouch() {
        KFPullToRefreshWebView base = KFWebBrowserActivity.getPullRefreshWebView(openBrowser());
        OverscrollWebView webView = (OverscrollWebView) base.getRefreshableView();
        idle(100);
        webView.overScrollBy(0, -2, 0, 0, 0, 0, 0, 0, true);
        webView.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, false);
        assertEquals(0, base.getScrollY());
        webView.overScrollBy(0, -4, 0, 0, 0, 0, 0, 0, true);
        assertEquals(-6, base.getScrollY());
        release(base);
        assertFalse(base.isRefreshing());
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        idle(1000);
        assertEquals(0, base.getScrollY());
    }

    @Test
    @Config(instrumentedPackages = "unnamed") // SmoothScrollRunnable's clock is then the test's
    public void smoothScrollFollowsInterpolatorAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KFPullToRefreshWebView base = new KFPullToRefreshWebView(activity);
        activity.setContentView(base);
        AtomicInteger ended = new AtomicInteger();
        SmoothScrollRunnable scroll = new SmoothScrollRunnable(base, 0, -100, 300L, ended::incrementAndGet);
        scroll.run();
        assertEquals(0, base.getScrollY());
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        scroll.run();
        // decelerating: 1 - (1 - 0.5)^2 of the way at half the duration
        assertEquals(-75, base.getScrollY());
        assertEquals(0, ended.get());
        scroll.stop();
        scroll.run();
        assertEquals(1, ended.get());
        idle(1000);
        assertEquals(-75, base.getScrollY());
        assertEquals(1, ended.get());
    }
}
