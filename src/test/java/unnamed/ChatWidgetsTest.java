/*
 * Robolectric tests for the customer-service chat screens and helpers. They cover pull-to-refresh
 * history loading, the chat's popup menu, the recording indicator, the help browser's load and
 * reload, an HTTP download that follows a redirect, the overscroll threshold, the smooth-scroll
 * animation and the redirect strategy's counting. Most tests drive the pull-to-refresh wrapper
 * through `overScrollBy` on its inner view, then release it with a synthetic `ACTION_UP` sent to
 * the wrapper. They then advance the main looper with `idle` so the header's return animation can
 * finish and settle at scroll 0.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.ui.activity.*;
import com.appkefu.lib.ui.pulltorefresh.*;
import com.appkefu.lib.utils.KFNetworkUtils;
import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpVersion;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed") // SmoothScrollRunnable then reads the test's clock
public class ChatWidgetsTest {

    /**
     * Robolectric gives each test a fresh application, so the database and preferences written
     * through it start empty for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every main-looper task due within the next `ms` milliseconds of the paused clock;
     * `idle(0)` runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a single-pointer event at (10, 10) with down and event time 0. The receiving views
     * are expected to ignore the coordinates.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    /**
     * Replaces the workgroup's stored history with 25 messages numbered 1 to 25, then opens the
     * chat for that workgroup after a visitor login.
     */
    private KFChatActivity openChat() {
        KFAPIs.visitorLogin(app);
        KFMessageHelper.getMessageHelper(app).deleteMessages("wg_chat");
        for (int i = 1; i <= 25; i++) {
            KFMessageHelper.getMessageHelper(app).addMessage("wg_chat", "消息" + i, 0);
        }
        return Robolectric.buildActivity(KFChatActivity.class, new Intent().putExtra(KFAPIs.EXTRA_WORKGROUP, "wg_chat")).setup().get();
    }

    /**
     * The 100 ms idle lets the activity's posted start-up work run before the wrapper is returned
     * through the activity's static accessor.
     */
    private static KFPullToRefreshWebView openBrowser() {
        Intent intent = new Intent().putExtra("url", "http://h.example/help");
        KFWebBrowserActivity activity = Robolectric.buildActivity(KFWebBrowserActivity.class, intent).setup().get();
        idle(100);
        return KFWebBrowserActivity.getPullRefreshWebView(activity);
    }

    /**
     * Simulates a finger dragging past the top edge: a negative `deltaY` with `isTouchEvent` true.
     * The list and the web view are separate classes, so the call is cast to whichever type was
     * passed.
     */
    private static void pull(View view, int times, int deltaY) {
        for (int i = 0; i < times; i++) {
            if (view instanceof OverscrollListView) {
                ((OverscrollListView) view).overScrollBy(0, deltaY, 0, 0, 0, 0, 0, 0, true);
            } else {
                ((OverscrollWebView) view).overScrollBy(0, deltaY, 0, 0, 0, 0, 0, 0, true);
            }
        }
    }

    @Test
    public void pullingTheChatListLoadsHistoryAndHeaderReturnsToRest() {
        KFChatActivity chat = openChat();
        // Only 10 of the 25 stored messages are shown on open.
        assertEquals(10, KFChatActivity.getMessageList(chat).size());
        // Ten pulls of -20 give a total overscroll of -200, which is enough to arm a refresh on
        // release.
        pull(chat.listView.getRefreshableView(), 10, -20);
        chat.listView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertTrue(chat.listView.isRefreshing());
        // History loads off the main thread, so the test polls until the next 10 older messages
        // have been prepended.
        TestSupport.waitFor(() -> KFChatActivity.getMessageList(chat).size() == 20);
        for (int i = 0; i < 20; i++) {
            // Oldest first: the list now holds messages 6 to 25, so index 0 is message 6 (i + 6).
            // That means the first page was 16 to 25 and the pull added 6 to 15.
            assertEquals("消息" + (i + 6), KFChatActivity.getMessageList(chat).get(i).getText());
        }
        assertFalse(chat.listView.isRefreshing());
        // After the refresh ends, the header animates back; one second of looper time is more than
        // the animation needs.
        idle(1000);
        assertEquals(0, chat.listView.getScrollY());
    }

    @Test
    public void popupMenuListsItemsAndATapOpensItsScreen() {
        KFChatActivity chat = openChat();
        chat.findViewById(R.id.appkefu_chat_more).performClick();
        // The "more" button shows a `PopupWindow` whose content view is the item list itself.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        assertEquals(2, items.getAdapter().getCount());
        // Rows are built from the adapter directly, so their labels can be read without laying the
        // popup out.
        View faqRow = items.getAdapter().getView(0, null, items);
        assertEquals("常见问题", ((TextView) faqRow.findViewById(R.id.appkefu_menu_item_textView)).getText().toString());
        // Tapping row 1 must both dismiss the popup and start the settings screen.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertFalse(popup.isShowing());
        assertEquals(KFSettingsActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The menu is reopened, and the row captured earlier is clicked through the same list
        // instance to reach the first item.
        chat.findViewById(R.id.appkefu_chat_more).performClick();
        items.performItemClick(faqRow, 0, 0);
        Intent faq = shadowOf(chat).getNextStartedActivity();
        assertEquals(KFFAQActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ screen receives the chat's workgroup under the `workgroup` extra.
        assertEquals("wg_chat", faq.getStringExtra("workgroup"));
    }

    @Test
    public void recordingReportsItsStateToTheIndicator() {
        KFChatActivity chat = openChat();
        View record = chat.findViewById(R.id.appkefu_chat_record);
        View indicator = chat.findViewById(R.id.appkefu_chat_record_indicator);
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The indicator change is posted, so already-due tasks are run before its visibility is
        // checked.
        idle(0);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        idle(0);
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void browserShowsPageAndPullReloadsItUntilFullyLoaded() {
        KFPullToRefreshWebView base = openBrowser();
        WebView webView = (WebView) base.getRefreshableView();
        ShadowWebView shadow = shadowOf(webView);
        // The browser loads the URL from its `url` extra on start.
        assertEquals("http://h.example/help", shadow.getLastLoadedUrl());
        // Reporting the page as finished is what hides the loading dialog.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertFalse(KFWebBrowserActivity.getProgressDialog().isShowing());
        // Returning true shows the client handles links itself, by loading them in the same view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://h.example/a"));
        assertEquals("http://h.example/a", shadow.getLastLoadedUrl());

        // Ten pulls of -30 (a total of -300) arm a refresh, and releasing it reloads the current
        // page once.
        pull(webView, 10, -30);
        base.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertTrue(base.isRefreshing());
        assertEquals(1, shadow.getReloadInvocations());
        // Refreshing lasts until the chrome client reports 100% progress.
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(base.isRefreshing());
        idle(1000);
        assertEquals(0, base.getScrollY());
    }

    @Test
    public void pictureMessageFileIsDownloadedFollowingARedirect() throws Exception {
        // Arbitrary seven bytes; the test compares them byte for byte, so their content has no
        // meaning here.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Port 0 lets the OS pick a free port, which is then read back to build the host URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/msg/42", exchange -> {
            exchange.getResponseHeaders().add("Location", host + "/files/42.jpg");
            // A length of -1 sends the 302 with no body, so the client must follow `Location` to
            // get the bytes.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/files/42.jpg", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        try {
            File file = new File(app.getCacheDir(), "appkefu/42.jpg");
            new KFNetworkUtils().downloadFile(app, host + "/msg/42", file.getPath());
            // The download completes asynchronously, so the test waits until the file reaches the
            // full seven bytes before reading it.
            TestSupport.waitFor(() -> file.length() == picture.length);
            assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
        } finally {
            // Stopping in `finally` frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void overscrollPullsOnlyPastThresholdAndByTouch() {
        KFPullToRefreshBase base = openBrowser();
        OverscrollWebView webView = (OverscrollWebView) base.getRefreshableView();
        // A -2 touch pull alone leaves the wrapper unmoved. A -40 pull with `isTouchEvent` false
        // also has no effect.
        webView.overScrollBy(0, -2, 0, 0, 0, 0, 0, 0, true);
        webView.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, false);
        assertEquals(0, base.getScrollY());
        pull(webView, 1, -4);
        // The held -2 and the new -4 are applied together once past the threshold: -2 + -4 = -6.
        assertEquals(-6, base.getScrollY());
        base.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // A -6 pull is too short to arm a refresh, so release only springs the header back and no
        // reload happens.
        assertFalse(base.isRefreshing());
        idle(1000);
        assertEquals(0, base.getScrollY());
        assertEquals(0, shadowOf((WebView) webView).getReloadInvocations());
    }

    @Test
    public void smoothScrollFollowsInterpolatorAndStops() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The wrapper is built directly in a plain activity, so nothing else scrolls it during the
        // test.
        KFPullToRefreshBase base = new KFPullToRefreshWebView(activity);
        activity.setContentView(base);
        AtomicInteger ended = new AtomicInteger();
        // Animates the wrapper from 0 to -100 over 300 ms and counts each call to the end
        // callback.
        SmoothScrollRunnable scroll = new SmoothScrollRunnable(base, 0, -100, 300L, ended::incrementAndGet);
        // The first run only fixes the start time on the test clock. The second, 150 ms later, is
        // at half the duration.
        scroll.run();
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        scroll.run();
        assertEquals(-75, base.getScrollY()); // decelerating: 1 - (1 - 0.5)^2 of the way at half the duration
        assertEquals(0, ended.get());
        // After `stop`, a further run and a second of looper time leave the scroll where it was.
        // The end callback has then fired exactly once.
        scroll.stop();
        scroll.run();
        idle(1000);
        assertEquals(-75, base.getScrollY());
        assertEquals(1, ended.get());
    }

    @Test
    public void extraRedirectsFollowedOnlyOnTheFirstFourResponses() throws Exception {
        RedirectStrategy redirects = new RedirectHost().getRedirectStrategy();
        HttpPost form = new HttpPost("http://127.0.0.1/form");
        BasicHttpContext context = new BasicHttpContext();
        // The strategy reads the original request from the context under `HTTP_REQUEST`.
        context.setAttribute(ExecutionContext.HTTP_REQUEST, form);
        boolean[] followed = new boolean[6];
        // Every response passes through the same strategy instance, so it can count calls whether
        // or not they redirect.
        int[] codes = {200, 302, 301, 302, 302, 303};
        for (int i = 0; i < codes.length; i++) {
            followed[i] = redirects.isRedirected(form, new BasicHttpResponse(HttpVersion.HTTP_1_1, codes[i], ""), context);
        }
        // The 200 is not a redirect. The 302, 301 and 302 on calls two to four are followed. The
        // 302 on the fifth call is not, yet the 303 on the sixth still is.
        assertArrayEquals(new boolean[] {false, true, true, true, false, true}, followed);
    }
}
