package com.da.lon.wang.xlg.activity;

import static android.os.Looper.getMainLooper;
import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.util.PreferenceUtils;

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
    private final ShopBackend shop = ShopBackend.start();
    private final PreferenceUtils prefs = PreferenceUtils.getInstance();

    @Before
    public void setUp() {
        shop.reset();
        prefs.SetSettingBoolean("is_first", true);
    }

    static LaunchActivity launch(Intent intent) {
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    static IntentForResult update(LaunchActivity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static Intent assertNext(LaunchActivity a, Class<?> page) {
        waitFor(() -> LaunchActivity.getHandler(a).hasMessages(1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(page.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return i;
    }

    @Test
    public void forcedUpdateFor200EndsLaunchOnReturn() {
        shop.setLatestVersion(2, "2.0", "修复问题", true);
        LaunchActivity a = launch(new Intent());
        IntentForResult r = update(a);
        assertEquals(UpdataActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(200, r.requestCode);
        assertEquals("2.0", r.intent.getStringExtra("versionName"));
        assertEquals("修复问题", r.intent.getStringExtra("des"));
        assertEquals("1", shop.requests("Login_upgrade").get(0).get("versionCode"));
        shadowOf(a).receiveResult(r.intent, 0, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionalUpdateGoesOnOnReturnAndFirstRunShowsGuide() {
        prefs.SetSettingBoolean("is_first", false);
        shop.setLatestVersion(2, "2.0", "", false);
        LaunchActivity a = launch(new Intent());
        IntentForResult r = update(a);
        assertEquals(100, r.requestCode);
        shadowOf(a).receiveResult(r.intent, 0, null);
        assertNext(a, GuideActivity.class);
        assertTrue(prefs.getSettingBool("is_first", false));
    }

    @Test
    public void noUpdateNoKeyGoesHomeAfter1sUnlessBackPressed() {
        LaunchActivity a = launch(new Intent());
        waitFor(() -> LaunchActivity.getHandler(a).hasMessages(1));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNext(launch(new Intent()), HomeActivity.class);
        assertTrue(shop.requests("Login_autologin").isEmpty());
    }

    @Test
    public void autoLoginRenewsGoodKeyAndClearsBadOne() throws Exception {
        String id = shop.addUser("u1", "p1");
        new URL("http://m.sampleshop.example/Mobile?service=Login_userapi&username=u1&password=p1")
                .openStream().close();
        String key = shop.userKey(id);
        prefs.SetSettingString("user_id", id);
        prefs.SetSettingString("user_key", key);
        assertNext(launch(new Intent()), HomeActivity.class);
        assertEquals(id, shop.requests("Login_autologin").get(0).get("user_id"));
        assertNotEquals(key, shop.userKey(id));
        assertEquals(shop.userKey(id), prefs.getSettingStr("user_key", ""));

        prefs.SetSettingString("user_key", key);
        assertNext(launch(new Intent()), HomeActivity.class);
        assertEquals("", prefs.getSettingStr("user_key", "x") + prefs.getSettingStr("user_id", "x"));
    }

    @Test
    public void networkErrorDialogExitsOrRetries() throws Exception {
        prefs.SetSettingString("user_id", "1");
        prefs.SetSettingString("user_key", "k");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        LaunchActivity a = launch(new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());

        LaunchActivity b = launch(new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != exit);
        ShopBackend.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNext(b, HomeActivity.class);
        assertEquals(1, shop.requests("Login_autologin").size());
    }

    @Test
    public void deepLinkToShopIsLoadedByHomeOtherSitesIgnored() throws Exception {
        String site = "http://m.sampleshop.example/Goods-detail?id=5", link = "http://m.sampleshop.example/open?url=";
        LaunchActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link + URLEncoder.encode(site, "utf-8"))));
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, assertNext(a, HomeActivity.class)).setup().get();
        assertEquals(site, shadowOf(HomeActivity.getWebView(h)).getLastLoadedUrl());

        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link + "http%3A%2F%2Fsampleshop.example.other.example%2F")));
        assertNull(LaunchActivity.webUrl);
    }
}
