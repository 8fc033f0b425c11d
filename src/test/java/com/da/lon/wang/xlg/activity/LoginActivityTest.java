/*
 * Exercises LoginActivity's account, QQ and WeChat logins and its two links against a ShopBackend
 * that is reset before each test. Every successful login is checked the same way by
 * assertLoggedIn: the id and the backend-issued key are stored, the push alias is set, and the
 * result is RESULT_OK. Requests the screen sent are read back from backend.requests by service
 * name and position. The isGotoHome extra decides where a QQ login goes: false only returns to the
 * caller, while without it HomeActivity is started.
 */
package com.da.lon.wang.xlg.activity;

import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.wxapi.WXEntryActivity;
import com.da.lon.wang.xlg.wxapi.WXOauthBean;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import shop.ShopBackend;
import unnamed.QqLoginJsonListener;
import unnamed.WeChatOauthListener;

/** Account, QQ and WeChat login and the screen's links, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = ShopBackend.start();
        backend.reset();
    }

    /** Opened as Home's tabs and the shop's login link open it. */
    private LoginActivity open(boolean fromHome) {
        // Home's tabs pass isGotoHome false; without the extra, the QQ test below shows
        // HomeActivity being started after login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (fromHome) {
            intent.putExtra("isGotoHome", false);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields and clicks login; any request goes out asynchronously, so callers wait on
     * the outcome.
     */
    private static void login(LoginActivity a, String name, String password) {
        ((EditText) a.findViewById(R.id.login_username)).setText(name);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
    }

    private static String pref(String key) {
        return PreferenceUtils.getInstance().getSettingStr(key, null);
    }

    /**
     * The key must equal the one the backend issued, and the alias is xlg followed by the id, so
     * id 1 gives xlg1.
     */
    private void assertLoggedIn(LoginActivity a, String id) {
        assertEquals(id, pref("user_id"));
        assertEquals(backend.userKey(id), pref("user_key"));
        assertEquals("xlg" + id, PushManager.getInstance().getAlias());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void accountLoginStoresUserAndReturnsToCaller() {
        String id = backend.addUser("alice", "pw1");
        LoginActivity a = open(true);
        login(a, "alice", "pw1");
        waitFor(a::isFinishing);
        assertLoggedIn(a, id);
        assertEquals("alice", pref("user_name"));
        // The first logged Login_userapi request holds the form fields sent; account login sends
        // device_type 1.
        Map<String, String> sent = backend.requests("Login_userapi").get(0);
        assertEquals("pw1", sent.get("password"));
        assertEquals("1", sent.get("device_type"));
        // With isGotoHome false, the screen only finishes with its result and starts nothing.
        assertNull("isGotoHome false: back to the caller only", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsSendNothingAndWrongPasswordShowsServerMessage() {
        backend.addUser("alice", "pw1");
        LoginActivity a = open(true);
        // Either empty field shows the same toast and sends nothing, so only the third attempt
        // reaches the backend and one request is logged.
        login(a, "", "pw1");
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        login(a, "alice", "");
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        login(a, "alice", "bad");
        // The wrong-password text comes from the server reply, so the test waits for it to appear.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.requests("Login_userapi").size());
        assertFalse(a.isFinishing());
        assertNull(pref("user_key"));
    }

    @Test
    public void qqLoginRegistersQqUserAndOpensHome() {
        LoginActivity a = open(false);
        // QQ login needs no typed fields; the profile sent carries login_type qq, a non-empty
        // openid, a nickname with the QQ user prefix and an http head image.
        a.findViewById(R.id.login_qq).performClick();
        waitFor(a::isFinishing);
        Map<String, String> sent = backend.requests("Login_userapi").get(0);
        assertEquals("qq", sent.get("login_type"));
        assertFalse(sent.get("openid").isEmpty());
        assertTrue(sent.get("nickname").startsWith("QQ用户"));
        assertTrue(sent.get("headimg").startsWith("http"));
        // No user was added beforehand, so the account with id 1 is the one the QQ login created.
        assertLoggedIn(a, "1");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qqProfileThatIsNotJsonOrWeChatReplyWithoutTokenFails() {
        LoginActivity a = open(true);
        // A profile reply that is not JSON gives the login-failed toast and no request.
        new QqLoginJsonListener(a).onComplete("<html>busy</html>");
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        WeChatOauthListener wx = new WeChatOauthListener(a);
        // OnStart shows the progress dialog; a reply bean with no token then gives a second toast
        // and closes the dialog without finishing the screen.
        wx.OnStart();
        wx.onSuccess(new WXOauthBean());
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void weChatLoginGoesThroughEntryActivityAndSnsAndKeepsOneAccount() {
        for (int i = 0; i < 2; i++) {
            // Each round builds a fresh LoginActivity and destroys it at the end, so only one
            // login screen is alive per round.
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            LoginActivity a = login.get();
            a.findViewById(R.id.login_wx).performClick();
            // Clicking WeChat login starts WXEntryActivity; building it from that intent plays the
            // callback and finishes it at once.
            Intent callback = shadowOf(a).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
            assertTrue(entry.isFinishing());
            waitFor(a::isFinishing);
            // The openid fetched from sns/userinfo in round i must be the one sent to
            // Login_userapi in the same round.
            String openid = backend.requests("sns/userinfo").get(i).get("openid");
            Map<String, String> sent = backend.requests("Login_userapi").get(i);
            assertEquals("weixin", sent.get("login_type"));
            assertEquals(openid, sent.get("openid"));
            assertTrue(sent.get("nickname").startsWith("微信用户"));
            assertLoggedIn(a, "1"); // the second login, with a new one-time code, lands on the same account
            login.destroy();
        }
    }

    @Test
    public void weChatCancelShowsNothingOtherErrorsFail() {
        LoginActivity a = open(true);
        // errCode -2 is the cancel case and shows no toast; -4 shows the failure toast.
        a.sendBroadcast(new Intent(XLGConstants.WX_SUCCESS).putExtra("errCode", "-2"));
        // Idling delivers the broadcast to the screen's receiver before the toast count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        a.sendBroadcast(new Intent(XLGConstants.WX_SUCCESS).putExtra("errCode", "-4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        // Neither errCode led to a token request.
        List<Map<String, String>> none = backend.requests("sns/oauth2/access_token");
        assertTrue(none.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerAndForgotLinks() {
        LoginActivity a = open(true);
        a.findViewById(R.id.login_regist).performClick();
        assertEquals(RegistActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.login_forget).performClick();
        // The forgot link finishes with result code 3000 instead of starting an activity.
        assertEquals(3000, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
