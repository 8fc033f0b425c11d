/*
 * Drives the cart page's payment link through the home screen's WebViewClient, then checks what
 * the shop backend received, which toast appeared and whether the web view loaded the
 * payment-success page. setUp registers and logs in a user, stores the id and key in
 * PreferenceUtils, then builds HomeActivity. pay() feeds a cart-payment URL to the client. WeChat
 * results return through WXPayEntryActivity and a broadcast, while Alipay results arrive off the
 * main thread, hence waitFor. WXAPIFactory.payErrCode and PayTask.paid are static switches that
 * choose the payment outcome and are reset after each test.
 */
package com.da.lon.wang.xlg.util;

import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import shop.ShopBackend;

/** WeChat Pay and Alipay from the cart page's payment link, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartPayTest {
    /**
     * A paid order loads BACK + msn + "&id=" + user id + "&user_key=" + key, so one startsWith
     * check covers both the order number and the user.
     */
    private static final String BACK = "http://m.demoshop.example/Order-paysuccess?msn=";

    private ShopBackend backend;
    private HomeActivity home;
    private String userId;

    @Before
    public void setUp() throws Exception {
        backend = ShopBackend.start();
        backend.reset();
        userId = backend.addUser("lily", "secret1");
        new URL("http://m.shop.example/Mobile?service=Login_userapi&username=lily&password=secret1").openStream().close();
        PreferenceUtils.getInstance().SetSettingString("user_id", userId);
        PreferenceUtils.getInstance().SetSettingString("user_key", backend.userKey(userId));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These statics outlive a test, so they go back to the unpaid defaults: -2 is shown as
        // "支付取消" and paid=false as "用户取消".
        WXAPIFactory.payErrCode = -2;
        PayTask.paid = false;
    }

    @Test
    public void wxPayIsUnpaidUnlessPaid() {
        pay("A1", "weixin");
        Intent wx = started();
        Map<String, String> order = backend.requests("Order_weixin").get(0);
        assertEquals("1", order.get("type"));
        assertEquals("A1", order.get("msn"));
        // The prepay id from the backend's order answer reached the WeChat pay request that
        // WebViewUtil built.
        assertTrue(HomeActivity.getWebViewUtil(home).payReq.prepayId.startsWith("wx"));
        // The progress dialog opened for the order request is closed once the order has been
        // placed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The entry activity finishes on start and reports the result by broadcast, which only
        // runs once the main looper is idled.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get().isFinishing());
        idle();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(url().contains("Order-paysuccess"));

        WXAPIFactory.payErrCode = 0;
        pay("A2", "weixin");
        Robolectric.buildActivity(WXPayEntryActivity.class, started()).setup();
        idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(url().startsWith(BACK + "A2&id=" + userId + "&user_key="));
    }

    @Test
    public void aliPayIsUnpaidUnlessPaid() {
        pay("B1", "alipaywap");
        // Alipay runs on a worker thread, so the test polls for the toast instead of idling the
        // looper; the order goes to the same Order_weixin endpoint, with type 2 instead of
        // WeChat's 1.
        waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", backend.requests("Order_weixin").get(0).get("type"));
        assertFalse(url().contains("Order-paysuccess"));

        PayTask.paid = true;
        pay("B2", "alipaywap");
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(url().startsWith(BACK + "B2&id=" + userId + "&user_key="));
    }

    @Test
    public void refusedOrFailedOrderShowsOrderFailed() throws Exception {
        // An empty user key makes the backend refuse the order, the first of two ways to reach
        // "下单失败".
        PreferenceUtils.getInstance().SetSettingString("user_key", "");
        pay("C1", "weixin");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int closed;
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so
        // routing HTTP through it makes the order request fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            pay("C2", "alipaywap");
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            // Runs even when the wait times out, starting the backend again after the proxy port
            // was redirected.
            ShopBackend.start();
        }
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wxErrCodes() {
        // The success URL is set directly because no order is placed here; the same Intent is
        // reused and each putExtra replaces errCode.
        WebViewUtil.wx_back_success_url = BACK + "D1";
        Intent result = new Intent("com.xlg.wx.pay.success");
        home.sendBroadcast(result.putExtra("errCode", "-5"));
        idle();
        // errCode -5 gives no toast; -1 shows the failure toast and still loads the success URL.
        assertEquals(0, ShadowToast.shownToastCount());
        home.sendBroadcast(result.putExtra("errCode", "-1"));
        idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(url().startsWith(BACK + "D1&id="));
    }

    @Test
    public void aliPayStatuses() {
        WebViewUtil.alipay_back_success_url = BACK + "E1";
        String before = url();
        // Codes 8000, 6002 and 6004 leave the page as it was; only 4000 loads the success URL,
        // while its toast is "支付失败".
        status("8000", "支付结果确认中", false);
        status("6002", null, false);
        status("6004", "支付失败", false);
        assertEquals(before, url());
        status("4000", "支付失败", true);
    }

    private void status(String code, String toast, boolean loadsBack) {
        // Reset so a status that shows no toast reads as null rather than as an earlier toast.
        ShadowToast.reset();
        // Message what=1 carries a memo/result/resultStatus string and goes straight to
        // WebViewUtil's handler, as if the Alipay call had returned.
        Message msg = Message.obtain(WebViewUtil.getHandler(HomeActivity.getWebViewUtil(home)), 1,
                "memo={处理中};result={out_trade_no=\"E1\"};resultStatus={" + code + "}");
        msg.sendToTarget();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(loadsBack, url().startsWith(BACK + "E1"));
    }

    private void pay(String msn, String paycode) {
        WebView web = HomeActivity.getWebView(home);
        // True means the client handled the link itself instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.sampleshop.example/cart-payment?msn=" + msn + "&paycode=" + paycode));
    }

    private Intent started() {
        // The activity is started asynchronously after the order request; getNextStartedActivity
        // removes it from the queue, so each call sees a new start.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as broadcast receivers and
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url() {
        // String.valueOf turns a null last URL into "null", so contains and startsWith return
        // false instead of throwing.
        return String.valueOf(shadowOf(HomeActivity.getWebView(home)).getLastLoadedUrl());
    }
}
