/*
 * WebViewClient that forwards page start, finish and error events to WebViewUtil's listeners and
 * intercepts every navigation. Each URL is sorted by case-insensitive marker substrings. A
 * matching marker either opens another activity or WebViewUtil helper, or starts a pay request,
 * after filling static fields on WebViewUtil and HomeActivity. The remaining URLs are stored with
 * setUrl and loaded in their rebuildUrl form. Upload flows share static state: uploadType and
 * uploadMaxNum are set here and read later, for example by TakePhotoClickListener's limit check.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.BabyCameraActivity;
import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.activity.LoginActivity;
import com.da.lon.wang.xlg.bean.CommentOrderInfo;
import com.da.lon.wang.xlg.imgupload.ChooseImageAvtivity;
import com.da.lon.wang.xlg.imgupload.ReplayInfo;
import com.da.lon.wang.xlg.imgupload.TopicInfo;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.util.WebViewUtil;
import com.da.lon.wang.xlg.util.XLGDataUtils;
import com.zxing.android.CaptureActivity;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Locale;

public class WebViewUrlClient extends WebViewClient {
    final WebViewUtil webViewUtil;

    public WebViewUrlClient(WebViewUtil webViewUtil) {
        this.webViewUtil = webViewUtil;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Network image loading is allowed again once the page finishes, so images blocked during
        // the load are fetched now.
        view.getSettings().setBlockNetworkImage(false);
        // The cutoff is the current date and time with Calendar.HOUR, the 12-hour field, set to 9.
        // For example, 3:20 PM becomes 9:20 PM the same day, and 10:15 AM becomes 9:15 AM. That
        // millisecond value is passed to clearOldFiles along with the cache directory.
        Calendar deltatime = Calendar.getInstance();
        deltatime.set(Calendar.HOUR, 9);
        long delTime = deltatime.getTimeInMillis();
        WebViewUtil.clearOldFiles(webViewUtil, WebViewUtil.getContext(webViewUtil)
                .getCacheDir(), delTime);
        // getOnLoadingListener is called without a null check, so a listener must be set before
        // any page finishes.
        WebViewUtil.getOnLoadingListener(webViewUtil).onComplete(url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Upper-casing both sides makes the test case-insensitive, so "public-login" also matches.
        // Login URLs are never passed to setUrl, so whatever setUrl stored last stays in place.
        if (!url.toUpperCase(Locale.CHINA).contains("Public-Login".toUpperCase(Locale.CHINA))) {
            WebViewUtil.setUrl(webViewUtil, url);
        }
        // Both listeners are notified for every started page, login pages included.
        WebViewUtil.getOnUrlLoadListener(webViewUtil).onLoad(url);
        WebViewUtil.getOnLoadingListener(webViewUtil).onStart(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failing page is stopped before the loading listener's onError runs.
        view.stopLoading();
        WebViewUtil.getOnLoadingListener(webViewUtil).onError();

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Every SSL error, of any type, cancels the load; the error details are never inspected.
        handler.cancel(); // 拒绝无效证书
    }

    /**
     * Markers are tested in order and the first match wins, so a URL holding two markers takes the
     * earlier branch. Always returns true, so the WebView never loads a URL by itself. Marker
     * branches return without loading. Logout, and cart-payment URLs that start no payment, fall
     * through to the final setUrl and load, as unmatched URLs do.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Added before any marker test, so URLs that are intercepted are recorded in the history
        // as well.
        WebViewUtil.getHistory(webViewUtil).add(url);
        if (url.toUpperCase(Locale.CHINA).contains("okamiao".toUpperCase(Locale.CHINA))) {
            Intent intent = new Intent(WebViewUtil.getContext(webViewUtil), CaptureActivity.class);
            ((Activity) WebViewUtil.getContext(webViewUtil)).startActivityForResult(intent, 200);
            return true;
        }

        if (url.toUpperCase(Locale.CHINA).contains("Public-Login".toUpperCase(Locale.CHINA))) {
            Intent intent = new Intent(WebViewUtil.getContext(webViewUtil), LoginActivity.class);
            intent.putExtra("isGotoHome", false);
            ((Activity) WebViewUtil.getContext(webViewUtil)).startActivityForResult(intent, 100);
            return true;
        }
        if (url.toUpperCase(Locale.CHINA).contains("Party-appinsert".toUpperCase(Locale.CHINA))) {
            if (WebViewUtil.replayInfo != null) {
                WebViewUtil.replayInfo = null;
            }
            try {
                // A fresh ReplayInfo replaces any earlier one, so fields from a previous reply
                // never carry over.
                WebViewUtil.replayInfo = new ReplayInfo();
                // params is everything after the first '?'. With no '?', indexOf gives -1 and
                // substring(0) keeps the whole URL.
                String params = url.substring(url.indexOf("?") + 1);
                WebViewUtil.replayInfo.comment_name = XLGDataUtils.getUrlParam(params, "comment_name");
                WebViewUtil.replayInfo.topic_id = XLGDataUtils
                        .getUrlParam(params, "topic_id");
                WebViewUtil.replayInfo.member_id = XLGDataUtils
                        .getUrlParam(params, "member_id");
                // Images from any earlier upload are cleared before this flow sets uploadType
                // "replay" with a limit of 8.
                XLGApplication.getInstance().deleteAllImageInfos();
                HomeActivity.uploadType = "replay";
                HomeActivity.uploadMaxNum = 8;
                WebViewUtil.showImageChooseDialog(WebViewUtil.getContext(webViewUtil));
            } catch (Exception e) {
                Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (url.toUpperCase(Locale.CHINA).contains("Party-addTopic".toUpperCase(Locale.CHINA))) {
            if (WebViewUtil.topicInfo != null) {
                WebViewUtil.topicInfo = null;
            }
            try {
                WebViewUtil.topicInfo = new TopicInfo();
                // For "...Party-addTopic?party_id=42&x=1", substring gives "party_id=42&x=1",
                // substring(9) drops the nine characters of "party_id=" to leave "42&x=1", and the
                // split keeps "42". With no "party_id=" in the URL, substring(-1) throws and the
                // catch shows the toast.
                String party_id = url.substring(url.indexOf("party_id="));
                WebViewUtil.topicInfo.party_id = party_id.substring(9).split("&")[0];
                XLGApplication.getInstance().deleteAllImageInfos();
                // This flow opens ChooseImageAvtivity directly instead of the chooser dialog, with
                // a limit of 8.
                HomeActivity.uploadType = "topic";
                HomeActivity.uploadMaxNum = 8;
                Intent intent = new Intent(WebViewUtil.getContext(webViewUtil),
                        ChooseImageAvtivity.class);
                WebViewUtil.getContext(webViewUtil).startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        if (url.toUpperCase(Locale.CHINA).contains("Baby-fulfilosting".toUpperCase(Locale.CHINA))) {
            try {
                Intent intent = new Intent(WebViewUtil.getContext(webViewUtil), BabyCameraActivity.class);
                String params = url.substring(url.indexOf("?") + 1);
                intent.putExtra("age", XLGDataUtils.getUrlParam(params, "age"));
                intent.putExtra("gender", XLGDataUtils.getUrlParam(params, "gender"));
                intent.putExtra("time", XLGDataUtils.getUrlParam(params, "time"));
                // type is put only when it is non-empty, so the intent carries no type extra for a
                // missing or empty value. age, gender and time are always put.
                if (!TextUtils.isEmpty(XLGDataUtils.getUrlParam(params, "type"))) {
                    intent.putExtra("type", XLGDataUtils.getUrlParam(params, "type"));
                }
                WebViewUtil.getContext(webViewUtil).startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
            }
            return true;
        }


        // Logout blanks the stored user_key and user_id and calls WebViewUtil.logout. Unlike the
        // marker branches below, it does not return, so the logout URL is still loaded at the end.
        if (url.toUpperCase(Locale.CHINA).contains("Member-Logout".toUpperCase(Locale.CHINA))) {
            PreferenceUtils.getInstance().SetSettingString("user_key", "");
            PreferenceUtils.getInstance().SetSettingString("user_id", "");
            WebViewUtil.logout(webViewUtil);
        } else {
            if (url.toUpperCase(Locale.CHINA).contains("Agent-fenxiang".toUpperCase(Locale.CHINA))) {
                try {
                    String params = url.substring(url.indexOf("?") + 1);
                    // pro_name and uri are each URL-decoded as UTF-8 and joined with a newline to
                    // form the shared text.
                    String content_text = XLGDataUtils.getUrlParam(params, "pro_name");
                    String url_text = XLGDataUtils.getUrlParam(params, "uri");

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain"); // 纯文本
                    intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "分享");
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            URLDecoder.decode(content_text, "utf-8") + "\n"
                                    + URLDecoder.decode(url_text, "utf-8"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WebViewUtil.getContext(webViewUtil).startActivity(
                            Intent.createChooser(intent, "分享"));
                } catch (Exception e) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            // No parameters are read; only the image list is cleared and uploadType "music" is set
            // with a limit of 8.
            if (url.toUpperCase(Locale.CHINA).contains("Music-addscenc".toUpperCase(Locale.CHINA))) {
                Intent intent = new Intent(WebViewUtil.getContext(webViewUtil), ChooseImageAvtivity.class);
                XLGApplication.getInstance().deleteAllImageInfos();
                HomeActivity.uploadType = "music";
                HomeActivity.uploadMaxNum = 8;
                WebViewUtil.getContext(webViewUtil).startActivity(intent);
                return true;
            }
            if (url.toUpperCase(Locale.CHINA)
                    .contains("Mages-Kf".toUpperCase(Locale.CHINA))) {
                try {
                    String params = url.substring(url.indexOf("?") + 1);
                    // Each of the eight parameters is decoded as UTF-8 before startChat. If any
                    // step fails, the toast is shown and startChat is not called.
                    String storecode = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "storecode"), "utf-8");
                    String storename = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "storename"), "utf-8");
                    String useraccount = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "useraccount"), "utf-8");
                    String usernickname = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "usernickname"), "utf-8");
                    String goodsimageurl = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "goodsimageurl"), "utf-8");
                    String goodstitledetail = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "goodstitledetail"), "utf-8");
                    String goodsprice = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "goodsprice"), "utf-8");
                    String goodsurl = URLDecoder.decode(XLGDataUtils.getUrlParam(params, "goodsurl"), "utf-8");
                    WebViewUtil.startChat(WebViewUtil.getContext(webViewUtil), storecode, storename, useraccount,
                            usernickname, goodsimageurl, goodstitledetail, goodsprice,
                            goodsurl);
                } catch (Exception e) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
                }

                return true;
            }

            if (url.toUpperCase(Locale.CHINA).contains(
                    "member-headupload".toUpperCase(Locale.CHINA))) {
                XLGApplication.getInstance().deleteAllImageInfos();
                HomeActivity.uploadType = "modify_photo";
                // A limit of 1 means a second image is refused by the count check in
                // TakePhotoClickListener.
                HomeActivity.uploadMaxNum = 1;
                WebViewUtil.showImageChooseDialog(WebViewUtil.getContext(webViewUtil));
                return true;
            }

            if (url.toUpperCase(Locale.CHINA).contains(
                    "member-appevalu".toUpperCase(Locale.CHINA))) {
                // uploadType and uploadMaxNum are set before the try, so they stay set even when
                // reading oid or pid fails.
                XLGApplication.getInstance().deleteAllImageInfos();
                HomeActivity.uploadType = "comment_order";
                HomeActivity.uploadMaxNum = 8;
                if (WebViewUtil.commentOrderInfo != null) {
                    WebViewUtil.commentOrderInfo = null;
                }
                try {
                    // A new CommentOrderInfo replaces any earlier one, holding only the oid and
                    // pid of this URL.
                    WebViewUtil.commentOrderInfo = new CommentOrderInfo();
                    String orderinfo = url.substring(url.indexOf("?") + 1);
                    WebViewUtil.commentOrderInfo.oid = XLGDataUtils.getUrlParam(orderinfo,
                            "oid");
                    WebViewUtil.commentOrderInfo.pid = XLGDataUtils.getUrlParam(orderinfo,
                            "pid");
                    WebViewUtil.showImageChooseDialog(WebViewUtil.getContext(webViewUtil));

                } catch (Exception e) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
                }

                return true;
            }

            if (url.toUpperCase(Locale.CHINA).contains(
                    "member-mytuikuan".toUpperCase(Locale.CHINA))) {
                XLGApplication.getInstance().deleteAllImageInfos();
                HomeActivity.uploadType = "sell_order";
                // Same pattern as the other upload flows, but capped at 3 images.
                HomeActivity.uploadMaxNum = 3;
                WebViewUtil.showImageChooseDialog(WebViewUtil.getContext(webViewUtil));
                return true;
            }

            if (url.toUpperCase(Locale.CHINA).contains(
                    "member-myfankui".toUpperCase(Locale.CHINA))) {
                XLGApplication.getInstance().deleteAllImageInfos();
                HomeActivity.uploadType = "suggest_message";
                HomeActivity.uploadMaxNum = 8;
                WebViewUtil.showImageChooseDialog(WebViewUtil.getContext(webViewUtil));
                return true;
            }

            if (url.toUpperCase(Locale.CHINA).contains(
                    "act=Ok_comupload".toUpperCase(Locale.CHINA))) {
                // The earlier JavaScript function name is cleared first, so a failed parse cannot
                // leave a name from a previous upload.
                XLGApplication.getInstance().deleteAllImageInfos();
                if (!TextUtils.isEmpty(WebViewUtil.customer_javascriptfunction)) {
                    WebViewUtil.customer_javascriptfunction = "";
                }
                try {
                    String orderinfo = url.substring(url.indexOf("?") + 1);
                    WebViewUtil.customer_javascriptfunction = XLGDataUtils.getUrlParam(
                            orderinfo, "javascriptfunction");
                    HomeActivity.uploadType = "customer_upload";
                    // For "limitcount=5", uploadMaxNum becomes 5. A missing or non-numeric value
                    // makes parseInt throw NumberFormatException. The catch then leaves uploadType
                    // already set to "customer_upload" while uploadMaxNum keeps its previous
                    // value.
                    HomeActivity.uploadMaxNum = Integer.parseInt(XLGDataUtils.getUrlParam(
                            orderinfo, "limitcount"));
                    WebViewUtil.showImageChooseDialog(WebViewUtil.getContext(webViewUtil));

                } catch (Exception e) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            // All four stored return and cancel URLs are cleared, so a new payment never reuses an
            // old order's pages; the pay listeners fill them from the order response.
            if (url.toUpperCase(Locale.CHINA).contains("cart-payment".toUpperCase(Locale.CHINA))) {
                if (!TextUtils.isEmpty(WebViewUtil.wx_back_success_url)) {
                    WebViewUtil.wx_back_success_url = "";
                }

                if (!TextUtils.isEmpty(WebViewUtil.wx_back_failed_url)) {
                    WebViewUtil.wx_back_failed_url = "";
                }

                if (!TextUtils.isEmpty(WebViewUtil.alipay_back_success_url)) {
                    WebViewUtil.alipay_back_success_url = "";
                }

                if (!TextUtils.isEmpty(WebViewUtil.alipay_back_failed_url)) {
                    WebViewUtil.alipay_back_failed_url = "";
                }
                try {
                    String orderinfo = url.substring(url.indexOf("?") + 1);
                    // Here the whole query string is decoded before parameters are read, whereas
                    // the other branches decode single values.
                    orderinfo = URLDecoder.decode(orderinfo, "utf-8");
                    String msn = XLGDataUtils.getUrlParam(orderinfo, "msn");
                    String paycode = XLGDataUtils.getUrlParam(orderinfo, "paycode");
                    // Only a non-empty msn with paycode "weixin" or "alipaywap" starts a payment
                    // and consumes the URL. Any other paycode, an empty field or a caught
                    // exception falls through, and the cart-payment URL loads in the WebView.
                    if (!TextUtils.isEmpty(msn) && !TextUtils.isEmpty(paycode)) {
                        if (paycode.equals("weixin")) {
                            WebViewUtil.startWxPay(webViewUtil,msn);
                            return true;
                        } else if (paycode.equals("alipaywap")) {
                            WebViewUtil.startAliPay(webViewUtil,msn);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(WebViewUtil.getContext(webViewUtil), "参数有误", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The raw URL is stored with setUrl, while the WebView loads its rebuildUrl form.
        WebViewUtil.setUrl(webViewUtil, url);
        view.loadUrl(webViewUtil.rebuildUrl(url));
        return true;
    }
}
