/*
 * Covers phone registration across two screens. RegistActivity checks the number, asks the backend
 * for a code, stores it as user_verification and opens PhoneConfirmActivity with the phone.
 * PhoneConfirmActivity compares the typed code with the stored one before anything is sent. Only a
 * matching code with a non-empty password goes out as Login_reguser. On success it stores the id
 * and key, sets the push alias, closes an open LoginActivity and broadcasts
 * com.xlg.regist.success. The confirm screen's resend button follows a 60-second countdown.
 */
package com.da.lon.wang.xlg.activity;

import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shop.ShopBackend;

/** Registering with a phone code (RegistActivity, PhoneConfirmActivity), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    /**
     * Eleven digits; the ten-digit number in invalidNumberSendsNothing is rejected.
     */
    private static final String PHONE = "13800138000";
    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = ShopBackend.start();
        backend.reset();
    }

    private static PreferenceUtils prefs() {
        return PreferenceUtils.getInstance();
    }

    private static PhoneConfirmActivity confirm(Intent intent) {
        return Robolectric.buildActivity(PhoneConfirmActivity.class, intent).setup().get();
    }

    private static void register(PhoneConfirmActivity a, String code, String password) {
        ((EditText) a.findViewById(R.id.confirm_code)).setText(code);
        ((EditText) a.findViewById(R.id.confirm_password)).setText(password);
        a.findViewById(R.id.confirm_regist).performClick();
    }

    @Test
    public void askForCodeThenRegister() {
        // A LoginActivity is created first so the test can see that registration finishes it too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.regist_phone)).setText(PHONE);
        regist.findViewById(R.id.regist_send).performClick();
        waitFor(regist::isFinishing);
        // The code the backend issued for the phone must equal the stored one, which is why typing
        // it later passes the local check.
        String code = backend.codeFor(PHONE);
        assertEquals(code, prefs().getSettingStr("user_verification", null));
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(PhoneConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));

        PhoneConfirmActivity a = confirm(next);
        register(a, code, "secret1");
        waitFor(a::isFinishing);
        // The first Login_reguser request carries the phone passed along in the intent.
        assertEquals(PHONE, backend.requests("Login_reguser").get(0).get("phone"));
        assertEquals("1", prefs().getSettingStr("user_id", null));
        assertEquals(backend.userKey("1"), prefs().getSettingStr("user_key", null));
        assertEquals("xlg1", PushManager.getInstance().getAlias());
        assertTrue("login screen closed", login.isFinishing());
        // The registration broadcast is the first one the application sent.
        assertEquals("com.xlg.regist.success", shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void invalidNumberSendsNothing() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.regist_phone)).setText("1380013800");
        regist.findViewById(R.id.regist_send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(regist.isFinishing());
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void countdownEndsThenResendAsksAgain() {
        // The countdown starts on creation: send is disabled, one second later the label shows 59,
        // and after 60 more seconds the plain resend label returns with the button enabled.
        PhoneConfirmActivity a = confirm(new Intent().putExtra("phone", PHONE));
        Button send = (Button) a.findViewById(R.id.confirm_send);
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送(59)", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
        // Resend disables the button again and requests a new code, which becomes the stored one
        // once the backend answers.
        send.performClick();
        assertFalse("count restarts", send.isEnabled());
        waitFor(() -> backend.codeFor(PHONE) != null
                && backend.codeFor(PHONE).equals(prefs().getSettingStr("user_verification", null)));
        assertEquals("验证已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeEmptyPasswordAndRefusalKeepTheScreen() {
        // The expected code is put in preferences directly; no code is requested from the backend
        // here.
        prefs().SetSettingString("user_verification", "123456");
        PhoneConfirmActivity a = confirm(new Intent().putExtra("phone", PHONE));
        register(a, "654321", "secret1");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        register(a, "123456", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Clearing earlier toasts lets the wait below see only the reply to this attempt.
        ShadowToast.reset();
        // The code and password pass the local checks, but the backend never issued a code for
        // this phone and refuses it; its message is shown and no key is stored.
        register(a, "123456", "secret1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, backend.requests("Login_reguser").size());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(prefs().getSettingStr("user_key", null));
    }
}
