/*
 * Robolectric tests of the home screen's `WebView` link handling and chrome client. Intercepted
 * shop links either start a scanner, login, upload chooser or share chooser, or clear the login on
 * logout, or load again with the user's query parameters appended. Results returned to the
 * activity reload pages with those parameters. The chrome client's JavaScript dialogs answer their
 * `JsResult` through buttons and ignore the back key, and its file chooser returns the picked URI
 * or null. JUnit makes a new instance per test, so the activity, its view and its chrome client
 * are new each time, while preferences and the static upload fields are shared.
 */
package unnamed;

import static android.content.DialogInterface.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.webkit.*;
import android.widget.EditText;

import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.*;
import com.da.lon.wang.xlg.imgupload.*;
import com.da.lon.wang.xlg.util.*;
import com.tencent.tauth.*;
import com.zxing.android.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class WebViewUrlClientTest {
    /**
     * `USER` is the suffix expected once `login` has run. The stored key "k 1" appears
     * form-encoded as `k+1`, followed by `qt=1`.
     */
    private static final String SHOP = "http://m.sampleshop.example/", GOODS = SHOP + "Goods-detail?g=3",
            USER = "&id=7&user_key=k+1&qt=1";
    private final HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
    private final WebView web = HomeActivity.getWebView(h);
    /**
     * The cast checks that the view's chrome client is the chooser variant exercised by the dialog
     * and file tests.
     */
    private final WebViewUtil.ChooserChromeClient chrome = (WebViewUtil.ChooserChromeClient) shadowOf(web).getWebChromeClient();

    /**
     * Asserts the client intercepts the shop link, then runs the main-looper work the link posts.
     */
    private void link(String path) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SHOP + path));
        shadowOf(getMainLooper()).idle();
    }

    private String last() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void login() {
        PreferenceUtils.getInstance().SetSettingString("user_id", "7");
        PreferenceUtils.getInstance().SetSettingString("user_key", "k 1");
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * True when the dialog consumed a back key and stayed open, so the page's pending result
     * cannot be skipped with back.
     */
    private static boolean backKept() {
        return dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) && dialog().isShowing();
    }

    /**
     * Takes the next activity started for a result and checks its request code.
     */
    private IntentForResult forResult(int code) {
        IntentForResult r = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r;
    }

    private static void opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void qrScanResultLoadsShopPagesWithUserParamsAndOpensOthersOutside() {
        login();
        link("okamiao");
        IntentForResult r = forResult(200);
        opens(CaptureActivity.class, r.intent);
        // A scanned shop URL is loaded in the view with the user parameters appended.
        shadowOf(h).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("result", GOODS));
        assertEquals(GOODS + USER, last());
        link("okamiao");
        // A non-shop scan result leaves the page unchanged. It is instead opened outside through a
        // chooser that wraps a view intent for that URL.
        shadowOf(h).receiveResult(forResult(200).intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://other.example/g?g=3"));
        assertEquals(GOODS + USER, last());
        Intent view = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://other.example/g?g=3", view.getDataString());
    }

    @Test
    public void loginLinkThenReloadsTheOpenPage() {
        // Marks the goods page as the current page, so the login result has a page to reload.
        shadowOf(web).getWebViewClient().onPageStarted(web, GOODS, null);
        link("Public-Login");
        IntentForResult r = forResult(100);
        opens(LoginActivity.class, r.intent);
        // Login is started for code 100 with `isGotoHome` false, so it returns here instead of
        // going home.
        assertFalse(r.intent.getBooleanExtra("isGotoHome", true));
        login();
        shadowOf(h).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(GOODS + USER, last());
    }

    @Test
    public void uploadLinksSetTypeAndCapThenChoose() {
        // Each row is a link path, a space, and the expected `uploadType` with `uploadMaxNum`
        // appended. For example, `Party-addTopic?party_id=12` expects type `topic` with a cap of
        // 8.
        String[] table = {"Party-appinsert?topic_id=7 replay8",
                "Party-addTopic?party_id=12 topic8", "Music-addscenc music8", "member-headupload modify_photo1",
                "member-appevalu?oid=5&pid=6 comment_order8", "member-mytuikuan sell_order3",
                "member-myfankui suggest_message8", "act=Ok_comupload?javascriptfunction=shown&limitcount=4 customer_upload4"};
        for (String row : table) {
            // A leftover image is seeded so the test can see each upload link clear the selected
            // images.
            XLGApplication.getInstance().addImageInfo(new ImageInfo());
            AlertDialog before = dialog();
            link(row.split(" ")[0]);
            assertEquals(row.split(" ")[1], HomeActivity.uploadType + HomeActivity.uploadMaxNum);
            assertTrue(XLGApplication.getInstance().imageInfos.isEmpty());
            Intent next = shadowOf(h).getNextStartedActivity();
            // Each upload link either starts the image chooser or shows a new dialog; `before`
            // tells a new dialog apart from an old one.
            if (next != null) {
                opens(ChooseImageAvtivity.class, next);
            } else {
                assertTrue(dialog() != before && dialog().isShowing());
                dialog().dismiss();
            }
        }
        // Query values from the upload links are kept in static fields: party 12, order 5/6 and
        // callback name `shown`.
        assertEquals("12", WebViewUtil.topicInfo.party_id);
        assertEquals("5/6", WebViewUtil.commentOrderInfo.oid + "/" + WebViewUtil.commentOrderInfo.pid);
        assertEquals("shown", WebViewUtil.customer_javascriptfunction);
    }

    @Test
    public void otherLinksLoadWithUserParamsAndLogoutDropsThem() {
        login();
        // A QQ login is started so the test can check that logout clears its open id.
        Tencent qq = Tencent.createInstance("YOUR_QQ_APP_ID", h);
        qq.login(h, "all", new IUiListener() {
            public void onComplete(Object o) {}
            public void onError(UiError e) {}
            public void onCancel() {}
        });
        link("cart-payment?msn=9&paycode=cod");
        assertEquals(SHOP + "cart-payment?msn=9&paycode=cod" + USER, last());
        link("Member-Logout");
        // The logout link loses the user parameters; with no query of its own, it gets `?qt=1`
        // only.
        assertEquals(SHOP + "Member-Logout?qt=1", last());
        PreferenceUtils p = PreferenceUtils.getInstance();
        // The concatenation is empty only if both settings were reset to empty strings, since a
        // null would add the text "null".
        assertEquals("", p.getSettingStr("user_key", null) + p.getSettingStr("user_id", null));
        assertNull(qq.getOpenId());
    }

    @Test
    public void shareLinkOpensChooserWithDecodedNameAndAddress() {
        // Both parameters are percent-encoded. The shared text is the decoded name, a newline,
        // then the decoded address.
        link("Agent-fenxiang?pro_name=%E8%8C%B6%E6%9D%AF&uri=http%3A%2F%2Fx.example%2Fg1");
        Intent send = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("茶杯\nhttp://x.example/g1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unreadableParamsWarnAndStayOnThePage() {
        String page = last();
        // The topic link without `party_id` shows a warning toast, keeps the current page and
        // starts nothing.
        link("Party-addTopic?id=1");
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        assertEquals(page, last());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    /**
     * A result whose receiver does nothing, so its outcome can be read back through the shadow or
     * `getResult`. It also serves as a plain `JsResult`.
     */
    private static JsPromptResult js() {
        return new JsPromptResult(done -> { });
    }

    private JsResult confirm() {
        JsResult r = js();
        assertTrue(chrome.onJsConfirm(web, SHOP, "删除?", r));
        return r;
    }

    @Test
    public void pageDialogsAnswerThroughTheirButtons() {
        // Positive confirms. Neutral, or cancelling the dialog, cancels the result.
        JsResult ok = confirm();
        assertTrue(backKept());
        press(BUTTON_POSITIVE);
        JsResult no = confirm();
        press(BUTTON_NEUTRAL);
        JsResult gone = confirm();
        dialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertTrue(ok.getResult() && shadowOf(no).wasCancelled() && shadowOf(gone).wasCancelled());
        JsPromptResult alert = js(), typed = js(), left = js();
        // An alert is confirmed as soon as it is shown, and its dialog still ignores back.
        assertTrue(chrome.onJsAlert(web, SHOP, "好了", alert) && alert.getResult() && backKept());

        // Neutral on a prompt cancels it, even with an empty default value.
        chrome.onJsPrompt(web, SHOP, "名字?", "", left);
        press(BUTTON_NEUTRAL);
        assertTrue(shadowOf(left).wasCancelled());
        assertTrue(chrome.onJsPrompt(web, SHOP, "名字?", "小", typed));
        assertTrue(backKept());
        ((EditText) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).append("明");
        press(BUTTON_POSITIVE);
        assertEquals("小明", typed.getResult() ? typed.getStringResult() : null);
    }

    @Test
    public void fileInputGetsThePickedFileOrNull() {
        List<Uri> got = new ArrayList<>();
        Uri file = Uri.parse("file:///a.jpg");
        // Each chooser call starts a picker for request code 1000 and passes the returned URI to
        // the callback.
        chrome.openFileChooser(got::add, "image/*", "");
        shadowOf(h).receiveResult(forResult(1000).intent, Activity.RESULT_OK, new Intent().setData(file));
        chrome.openFileChooser(got::add, "image/*", "");
        shadowOf(h).receiveResult(forResult(1000).intent, Activity.RESULT_CANCELED, null);
        Uri cloud = Uri.parse("content://media/external/images/media/1");
        // A media content URI is given a provider row and an empty stream, yet the callback still
        // gets null, as it does for a cancelled pick.
        Robolectric.setupContentProvider(ChooseImageAvtivityTest.Media.class, "media").insert(cloud, new ContentValues());
        shadowOf(h.getContentResolver()).registerInputStream(cloud, new ByteArrayInputStream(new byte[0]));
        chrome.openFileChooser(got::add, "image/*", "");
        shadowOf(h).receiveResult(forResult(1000).intent, Activity.RESULT_OK, new Intent().setData(cloud));
        assertEquals(Arrays.asList(file, null, null), got);
    }
}
