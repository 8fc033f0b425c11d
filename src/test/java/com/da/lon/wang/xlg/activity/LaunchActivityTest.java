/*
 * Drives LaunchActivity against a ShopBackend whose latest version, users and keys each test sets.
 * Launch first checks for an update. A forced update opens UpdataActivity with request code 200,
 * and cancelling it ends the launch. An optional update uses 100 and lets the launch go on. The
 * next step is handler message 1, which after one second starts GuideActivity or HomeActivity,
 * depending on is_first, and finishes the launcher. The class also covers auto-login key renewal,
 * the network-error dialog, deep links, UpdataActivity's download and retry, and GuideActivity's
 * page dots.
 */
package com.da.lon.wang.xlg.activity;

import static android.os.Looper.getMainLooper;
import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.util.PreferenceUtils;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import shop.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * setUp resets this backend, so versions, users and logged requests from an earlier test do
     * not carry over.
     */
    private final ShopBackend shop = ShopBackend.start();
    private final PreferenceUtils prefs = PreferenceUtils.getInstance();

    @Before
    public void setUp() {
        shop.reset();
        // With is_first true, a launch without an update ends at HomeActivity; the one test that
        // expects GuideActivity clears it first.
        prefs.SetSettingBoolean("is_first", true);
    }

    /**
     * setup runs the activity through create, start and resume, which begins its version check.
     */
    private static LaunchActivity launch(Intent intent) {
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /**
     * The version check answers asynchronously, so this polls until a start-for-result is queued
     * and then consumes it, leaving later peeks free for the next one.
     */
    private static IntentForResult update(LaunchActivity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Waits until message 1 is posted, then advances the main looper one second so the delayed
     * message runs. The started activity must be page and the launcher must be finishing. The
     * intent is returned so a caller can start the next screen from it.
     */
    private static Intent assertNext(LaunchActivity a, Class<?> page) {
        waitFor(() -> LaunchActivity.getHandler(a).hasMessages(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(page.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return i;
    }

    private static String text(UpdataActivity u, int id) {
        return ((TextView) u.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpdateEndsLaunchOptionalGoesOnToGuide() {
        // Only the last argument differs from the optional case below: true gives request code 200
        // and finishing on cancel, false gives 100 and going on.
        shop.setLatestVersion(2, "2.0", "", true);
        LaunchActivity a = launch(null);
        IntentForResult r = update(a);
        assertEquals(UpdataActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(200, r.requestCode);
        // Result code 0 is Activity.RESULT_CANCELED; on the forced path this alone finishes the
        // launcher.
        shadowOf(a).receiveResult(r.intent, 0, null);
        assertTrue(a.isFinishing());

        // With is_first false, the path after the update leads to GuideActivity, and the launch
        // stores is_first true.
        prefs.SetSettingBoolean("is_first", false);
        shop.setLatestVersion(2, "2.0", "", false);
        a = launch(null);
        r = update(a);
        assertEquals(100, r.requestCode);
        shadowOf(a).receiveResult(r.intent, 0, null);
        assertNext(a, GuideActivity.class);
        assertTrue(prefs.getSettingBool("is_first", false));
    }

    @Test
    public void noUpdateNoKeyGoesHomeAfter1sUnlessBackPressed() {
        LaunchActivity a = launch(null);
        waitFor(() -> LaunchActivity.getHandler(a).hasMessages(1));
        // Back is pressed while message 1 is still pending; idling two seconds, past its
        // one-second delay, then starts nothing.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A fresh launch without back shows that the normal path still reaches HomeActivity.
        assertNext(launch(null), HomeActivity.class);
    }

    @Test
    public void autoLoginRenewsGoodKeyAndClearsBadOne() throws Exception {
        String id = shop.addUser("u1", "p1");
        // Logging in directly over HTTP makes the backend issue a key, which is stored as if left
        // from an earlier session.
        new URL("http://m.sampleshop.example/Mobile?service=Login_userapi&username=u1&password=p1")
                .openStream().close();
        String key = shop.userKey(id);
        prefs.SetSettingString("user_id", id);
        prefs.SetSettingString("user_key", key);
        assertNext(launch(null), HomeActivity.class);
        // After launch the stored key equals the backend's current key for the user, so auto-login
        // replaced it.
        assertEquals(shop.userKey(id), prefs.getSettingStr("user_key", ""));

        // The key stored before launch is now the old one, so auto-login fails and clears both
        // values to empty strings; the concatenation is empty only if both are.
        prefs.SetSettingString("user_key", key);
        assertNext(launch(null), HomeActivity.class);
        assertEquals("", prefs.getSettingStr("user_key", "x") + prefs.getSettingStr("user_id", "x"));
    }

    @Test
    public void networkErrorDialogExitsOrRetries() throws Exception {
        // With a user key stored, launch makes a request, and the refused proxy port below makes
        // it fail into the error dialog.
        prefs.SetSettingString("user_key", "k");
        // Binds a free port and closes it at once, so requests sent through http.proxyPort find
        // nothing listening and are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        LaunchActivity a = launch(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());

        LaunchActivity b = launch(null);
        // ShadowAlertDialog still holds the first launch's dialog, so the wait is for a different
        // one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != exit);
        // Calling start again puts the backend back in reach before the negative button retries,
        // so the retry gets through to HomeActivity.
        ShopBackend.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNext(b, HomeActivity.class);
    }

    @Test
    public void deepLinkToShopLoadsInHomeOthersIgnored() throws Exception {
        // The link carries the target page URL-encoded in its url parameter.
        String site = "http://m.sampleshop.example/Goods-detail?id=5", link = "http://m.sampleshop.example/open?url=";
        LaunchActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link + URLEncoder.encode(site, "utf-8"))));
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, assertNext(a, HomeActivity.class)).setup().get();
        // HomeActivity, started from the forwarded intent, loads the decoded page.
        assertEquals(site, shadowOf(HomeActivity.getWebView(h)).getLastLoadedUrl());

        // This host begins with the shop's domain but belongs to another domain, so the link is
        // not taken and LaunchActivity.webUrl stays null.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link + "http%3A%2F%2Fsampleshop.example.other.example%2F")));
        assertNull(LaunchActivity.webUrl);
    }

    @Test
    public void updateFailsWithRetryOrDownloadsThenStartsInstaller() {
        // The backend serves no file at this url, so the download fails.
        UpdataActivity u = Robolectric.buildActivity(UpdataActivity.class, new Intent()
                .putExtra("url", "http://m.sampleshop.example/files/none.apk")).setup().get();
        Button sure = UpdataActivity.getSureButton(u);
        sure.performClick();
        // The button stays disabled while the download runs and is enabled again when it ends,
        // here with the failure text and a retry label.
        waitFor(sure::isEnabled);
        assertEquals("下载失败", text(u, R.id.update_size));
        assertEquals("重新下载", sure.getText().toString());
        // Retrying disables the button again until the second failure ends it.
        sure.performClick();
        assertFalse(sure.isEnabled());
        waitFor(sure::isEnabled);
        u.findViewById(R.id.update_cancel).performClick();
        assertTrue(u.isFinishing());

        shop.setLatestVersion(2, "2.0", "", false);
        // This intent comes from a real launch's optional-update start, so it carries the version
        // name shown and a download url the backend serves.
        UpdataActivity v = Robolectric.buildActivity(UpdataActivity.class, update(launch(null)).intent).setup().get();
        assertEquals("最新版本：2.0", text(v, R.id.update_version));
        sure = UpdataActivity.getSureButton(v);
        sure.performClick();
        waitFor(() -> text(v, R.id.update_size).equals("下载完成"));
        assertEquals("马上安装", sure.getText().toString());
        // Progress ends at 100, and the installer intent below points at the stored file, which
        // must be exactly 4096 bytes long.
        assertEquals(100, UpdataActivity.getProgressBar(v).getProgress());
        sure.performClick();
        Intent install = shadowOf(v).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(4096, new File(install.getData().getPath()).length());
    }

    @Test
    public void guideDotsFollowPagesAndOkOpensHome() {
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewGroup dots = (ViewGroup) g.findViewById(R.id.point);
        // Clicking the fourth dot moves the pager to index 3; afterwards only that dot is
        // disabled, marking the current page.
        dots.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) g.findViewById(R.id.viewpager)).getCurrentItem());
        for (int i = 0; i < 4; i++) {
            assertEquals(i != 3, dots.getChildAt(i).isEnabled());
        }
        // The ok button starts HomeActivity and finishes the guide.
        g.findViewById(R.id.ok).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }
}
