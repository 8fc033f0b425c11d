package com.da.lon.wang.xlg.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.util.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String SHOP = "http://m.sampleshop.example/";
    private final HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
    private final WebView web = HomeActivity.getWebView(h);
    private final WebViewClient client = shadowOf(web).getWebViewClient();

    private String last() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private void login() {
        PreferenceUtils.getInstance().SetSettingString("user_id", "7");
        PreferenceUtils.getInstance().SetSettingString("user_key", "k 1");
    }

    private void assertTab(int red) {
        for (int tv : new int[]{R.id.home_tv, R.id.party_tv, R.id.cart_tv, R.id.mine_tv}) {
            assertEquals(tv == red ? Color.parseColor("#ec504e") : Color.BLACK,
                    ((TextView) h.findViewById(tv)).getCurrentTextColor());
        }
    }

    private static void idle(int seconds, Intent broadcast) {
        if (broadcast != null) {
            RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tabsLoadPagesOrAskForLoginAndHighlightFollows() {
        assertEquals(SHOP + "?qt=1", last());
        h.findViewById(R.id.party_ll).performClick();
        assertEquals(SHOP + "party-index?qt=1", last());
        assertTab(R.id.party_tv);
        client.onPageStarted(web, SHOP + "Member-index?qt=1", null);
        assertTab(R.id.mine_tv);

        h.findViewById(R.id.mine_ll).performClick();
        IntentForResult r = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(400, r.requestCode);
        assertFalse(r.intent.getBooleanExtra("isGotoHome", true));

        h.findViewById(R.id.cart_ll).performClick();
        r = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(300, r.requestCode);
        login();
        shadowOf(h).receiveResult(r.intent, -1, null);
        assertEquals(SHOP + "Cart-disp?id=7&user_key=k+1&qt=1", last());
        h.findViewById(R.id.mine_ll).performClick();
        assertEquals(SHOP + "Member-index?id=7&user_key=k+1&qt=1", last());
    }

    @Test
    public void loadingDialogEndsOnFinishErrorOrTimeoutBarHides() {
        View bar = h.findViewById(R.id.bottom_rg);
        client.onPageStarted(web, SHOP, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        client.onPageFinished(web, SHOP + "party-topicComment?id=1");
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, bar.getVisibility());
        client.onPageStarted(web, SHOP, null);
        client.onReceivedError(web, -2, "offline", SHOP);
        assertFalse(loading.isShowing());

        client.onPageStarted(web, SHOP, null);
        idle(4, null);
        client.onPageFinished(web, SHOP);
        assertEquals(View.VISIBLE, bar.getVisibility());
        client.onPageStarted(web, SHOP, null);
        idle(2, null);
        assertTrue(loading.isShowing());
        idle(3, null);
        assertFalse(loading.isShowing());
    }

    @Test
    public void receiversCallPageFunctionOrReload() {
        idle(0, new Intent("com.xlg.repaly.success").putExtra("type", "replay").putExtra("content", "<p>'好'</p>"));
        assertEquals("javascript:comment_show('\\u003cp\\u003e\\u0027好\\u0027\\u003c\\u002fp\\u003e')", last());
        client.onPageStarted(web, SHOP + "party-index", null);
        login();
        idle(0, new Intent("com.xlg.regist.success"));
        assertEquals(SHOP + "party-index?id=7&user_key=k+1&qt=1", last());
    }

    @Test
    public void backCallsPageBackAndExitNeedsSecondCall() {
        assertTrue(h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:back()", last());
        HomeActivity.JsBridge js = (HomeActivity.JsBridge) shadowOf(web).getJavascriptInterface("ExitApp");
        js.exit();
        assertEquals("再按一次返回键退出示例商城", ShadowToast.getTextOfLatestToast());
        js.exit();
        assertTrue(h.isFinishing());
    }
}
