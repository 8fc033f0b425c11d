/*
 * Hosts the shop's site in a WebView with a four-tab bottom bar, and keeps the highlighted tab in
 * step with the page that loads. Tab clicks, activity results and login state all lead to
 * WebViewUtil.loadUrl, usually after appendUserParams adds the stored user id, the encoded key and
 * qt=1. The back key is passed to the page's script. The JsBridge.exit method, exposed to that
 * script, finishes the activity when it is called twice within two seconds. Three broadcast
 * receivers are registered in onCreate and unregistered in onDestroy, and static accessors expose
 * private fields and methods to code outside the class.
 */
package com.da.lon.wang.xlg.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appkefu.lib.interfaces.KFAPIs;
import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.imgupload.ChooseImageAvtivity;
import com.da.lon.wang.xlg.imgupload.ImageInfo;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.util.WebViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import unnamed.HomeExitClickListener;
import unnamed.HomeCancelClickListener;
import unnamed.HomeHandler;
import unnamed.HomeJsReceiver;
import unnamed.HomeLoadingListener;
import unnamed.HomeReloadReceiver;
import unnamed.HomeUrlLoadListener;
import unnamed.PayResultReceiver;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static String uploadType = "default";
    public static int uploadMaxNum = 8;

    /**
     * 监听返回按钮的点击时间
     */
    private long lastBackTime = 0;

    /**
     * web视图
     */
    private WebView webView;

    /**
     * home ll
     */
    private LinearLayout homeLl;
    /**
     * party ll
     */
    private LinearLayout partyLl;
    /**
     * cart ll
     */
    private LinearLayout cartLl;
    /**
     * mine ll
     */
    private LinearLayout mineLl;

    /**
     * 底部标签栏
     */
    private LinearLayout bottomRg;
    /**
     * Handler built with a reference to this activity and handed out by getHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new HomeHandler(this);
    /**
     * 接收repaly成功广播
     */
    private final BroadcastReceiver replayReceiver = new HomeJsReceiver(this);
    /**
     * 接收注册成功广播
     */
    private final BroadcastReceiver registReceiver = new HomeReloadReceiver(this);
    /**
     * 支付反馈
     */
    private final BroadcastReceiver payReceiver = new PayResultReceiver(this);

    /**
     * Icon and label views for the four tabs; highlightTab sets each tab's drawable and text
     * colour together, so an image and its label always change as a pair.
     */
    private ImageView homeImage;
    private ImageView partyImage;
    private ImageView cartImage;
    private ImageView mineImage;

    private TextView homeTv;
    private TextView partyTv;
    private TextView cartTv;
    private TextView mineTv;

    /**
     * Created in initViews, so it is null until onCreate has run.
     */
    private WebViewUtil webViewUtil;

    /**
     * Static accessors take the activity as an argument so that code outside the class can reach
     * its private WebView, helper, handler and bottom bar, and call its private URL methods.
     */
    public static WebView getWebView(HomeActivity activity) {
        return activity.webView;
    }

    public static String appendUserParams(HomeActivity activity, String url) {
        return activity.appendUserParams(url);
    }

    public static WebViewUtil getWebViewUtil(HomeActivity activity) {
        return activity.webViewUtil;
    }

    public static void selectTabForUrl(HomeActivity activity, String url) {
        activity.selectTabForUrl(url);
    }

    public static Handler getHandler(HomeActivity activity) {
        return activity.handler;
    }

    public static LinearLayout getBottomRg(HomeActivity activity) {
        return activity.bottomRg;
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // These lookups depend on the xlg_home layout set in onCreate just before initViews runs;
        // an id missing from that layout yields null, and the setOnClickListener calls below would
        // throw.
        bottomRg = (LinearLayout) findViewById(R.id.bottom_rg);
        homeLl = (LinearLayout) findViewById(R.id.home_ll);
        partyLl = (LinearLayout) findViewById(R.id.party_ll);
        cartLl = (LinearLayout) findViewById(R.id.cart_ll);
        mineLl = (LinearLayout) findViewById(R.id.mine_ll);

        homeImage = (ImageView) findViewById(R.id.home_image);
        partyImage = (ImageView) findViewById(R.id.party_image);
        cartImage = (ImageView) findViewById(R.id.cart_image);
        mineImage = (ImageView) findViewById(R.id.mine_image);

        homeTv = (TextView) findViewById(R.id.home_tv);
        partyTv = (TextView) findViewById(R.id.party_tv);
        cartTv = (TextView) findViewById(R.id.cart_tv);
        mineTv = (TextView) findViewById(R.id.mine_tv);

        // All four tabs share onClick, which dispatches on the view id.
        homeLl.setOnClickListener(this);
        partyLl.setOnClickListener(this);
        cartLl.setOnClickListener(this);
        mineLl.setOnClickListener(this);

        /** 初始化WebView **/
        webView = (WebView) findViewById(R.id.webview);
        // The first page is the site root with user parameters appended, and JsBridge is
        // registered so page script can call exit().
        webViewUtil = new WebViewUtil(this);
        webViewUtil.setWebView(appendUserParams("http://m.sampleshop.example/"), new JsBridge(), webView, 0);
        webViewUtil.setOnloadingListener(new HomeLoadingListener(this));
        webViewUtil.setOnUrlLoadListener(new HomeUrlLoadListener(this));
    }

    /**
     * 高亮选中的切换标签
     *
     * @param viewId 控件id
     */
    private void highlightTab(int viewId) {
        // One tab gets its pressed icon and the #ec504e label colour, and the other three get
        // normal icons and black labels. For example, tapping cart after mine leaves only cart
        // lit. An id other than the four tabs falls to default and changes nothing.
        switch (viewId) {
            case R.id.home_ll:
                homeImage.setImageResource(R.drawable.xlg_home_pressed);
                partyImage.setImageResource(R.drawable.xlg_party_normal);
                cartImage.setImageResource(R.drawable.xlg_cart_normal);
                mineImage.setImageResource(R.drawable.xlg_mine_normal);
                homeTv.setTextColor(Color.parseColor("#ec504e"));
                partyTv.setTextColor(Color.parseColor("#000000"));
                cartTv.setTextColor(Color.parseColor("#000000"));
                mineTv.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.party_ll:
                homeImage.setImageResource(R.drawable.xlg_home_normal);
                partyImage.setImageResource(R.drawable.xlg_party_pressed);
                cartImage.setImageResource(R.drawable.xlg_cart_normal);
                mineImage.setImageResource(R.drawable.xlg_mine_normal);
                homeTv.setTextColor(Color.parseColor("#000000"));
                partyTv.setTextColor(Color.parseColor("#ec504e"));
                cartTv.setTextColor(Color.parseColor("#000000"));
                mineTv.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.cart_ll:
                homeImage.setImageResource(R.drawable.xlg_home_normal);
                partyImage.setImageResource(R.drawable.xlg_party_normal);
                cartImage.setImageResource(R.drawable.xlg_cart_pressed);
                mineImage.setImageResource(R.drawable.xlg_mine_normal);
                homeTv.setTextColor(Color.parseColor("#000000"));
                partyTv.setTextColor(Color.parseColor("#000000"));
                cartTv.setTextColor(Color.parseColor("#ec504e"));
                mineTv.setTextColor(Color.parseColor("#000000"));
                break;
            case R.id.mine_ll:
                homeImage.setImageResource(R.drawable.xlg_home_normal);
                partyImage.setImageResource(R.drawable.xlg_party_normal);
                cartImage.setImageResource(R.drawable.xlg_cart_normal);
                mineImage.setImageResource(R.drawable.xlg_mine_pressed);
                homeTv.setTextColor(Color.parseColor("#000000"));
                partyTv.setTextColor(Color.parseColor("#000000"));
                cartTv.setTextColor(Color.parseColor("#000000"));
                mineTv.setTextColor(Color.parseColor("#ec504e"));
                break;

            default:
                break;
        }
    }

    private void showExitDialog(Context context) {
        // Any exception while building or showing the dialog is swallowed, so the activity stays
        // open with no prompt.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("确定退出?");
            builder.setPositiveButton("确定", new HomeExitClickListener(this));
            builder.setNegativeButton("取消", new HomeCancelClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void selectTabForUrl(String url) {
        // Both sides are upper-cased, so matching ignores case. The member, cart and party checks
        // are substring matches tried in that order, so the first path found decides the tab. The
        // home tab lights only on an exact match with the bare root or with the root plus the
        // current user parameters. A root URL with any other query matches nothing and leaves the
        // highlight as it was.
        if (url.toUpperCase(Locale.CHINA)
                .contains(
                        "http://m.sampleshop.example/Member-index"
                                .toUpperCase(Locale.CHINA))) {
            highlightTab(R.id.mine_ll);
        } else if (url.toUpperCase(Locale.CHINA).contains(
                "http://m.sampleshop.example/Cart-disp"
                        .toUpperCase(Locale.CHINA))) {
            highlightTab(R.id.cart_ll);
        } else if (url
                .toUpperCase(Locale.CHINA)
                .contains(
                        "http://m.sampleshop.example/party-index".toUpperCase(Locale.CHINA))) {
            highlightTab(R.id.party_ll);
        } else if (url
                .toUpperCase(Locale.CHINA)
                .equals("http://m.sampleshop.example/".toUpperCase(Locale.CHINA))
                || url.toUpperCase(Locale.CHINA).equals(
                appendUserParams("http://m.sampleshop.example/"
                        .toUpperCase(Locale.CHINA)).toUpperCase(Locale.CHINA))) {
            highlightTab(R.id.home_ll);
        }
    }

    /**
     * 为链接追加用户参数
     *
     * @param url 原始链接
     * @return 追加参数后的链接
     */
    private String appendUserParams(String url) {
        // The key is URL-encoded but the id is not, and the raw key is used if encoding fails.
        // With id 7 and key "a b" stored, a URL without '?' becomes url?id=7&user_key=a+b&qt=1. A
        // URL that already has '?' gets the same pairs joined with '&'. If either value is empty,
        // only qt=1 is added, with '?' or '&' chosen the same way.
        String userId = PreferenceUtils.getInstance().getSettingStr("user_id", "");
        String userKey = PreferenceUtils.getInstance().getSettingStr("user_key", "");
        String encodedKey;
        try {
            encodedKey = URLEncoder.encode(userKey, "utf-8");
        } catch (UnsupportedEncodingException e) {
            encodedKey = userKey;
        }
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userKey)) {
            if (url.contains("?")) {
                return url + "&id=" + userId + "&user_key=" + encodedKey + "&qt=1";
            }
            return url + "?id=" + userId + "&user_key=" + encodedKey + "&qt=1";
        }
        if (!url.contains("?")) {
            return url + "?qt=1";
        }
        return url + "&qt=1";
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Checked before the request-code switch and regardless of the request code, so a 3000
        // result from any launched activity loads the Public-Forgot page; the switch below still
        // runs afterwards.
        if (resultCode == 3000) {
            webViewUtil.loadUrl("http://m.sampleshop.example/Public-Forgot");
        }

        switch (requestCode) {
            // Codes 300 and 400 come from the cart and mine tabs in onClick when no user_key is
            // stored. Only a successful login loads that tab's page, now with the new user
            // parameters.
            case 300:
                if (resultCode == RESULT_OK) {
                    webViewUtil.loadUrl(appendUserParams("http://m.sampleshop.example/Cart-disp"));
                }
                break;
            case 400:
                if (resultCode == RESULT_OK) {
                    webViewUtil.loadUrl(appendUserParams("http://m.sampleshop.example/Member-index"));
                }
                break;
            case 1000:
                // Pending file-chooser callback held by WebViewUtil. Without one there is nothing
                // to answer, and the method returns before super.onActivityResult is reached.
                ValueCallback<Uri> uploadMsg = webViewUtil.mUploadMsg;
                if (null == uploadMsg)
                    return;
                // A cancelled pick or missing data gives null, which still goes to the callback
                // below, so the pending chooser gets an answer in every branch.
                Uri result = data == null || resultCode != RESULT_OK ? null : data
                        .getData();
                // file URIs are passed straight through. content URIs are resolved to a file path
                // through the MediaStore DATA column, and any other scheme answers null.
                if (result != null && result.toString().startsWith("file")) {
                    uploadMsg.onReceiveValue(result);
                } else if (result != null && result.toString().startsWith("content")) {
                    try {
                        // The decoded bitmap is not kept; if the image cannot be opened this
                        // throws, and the catch blocks below answer null.
                        MediaStore.Images.Media.getBitmap(
                                getContentResolver(), result);
                        Cursor cursor = managedQuery(result,
                                new String[]{MediaStore.Images.ImageColumns.DATA},
                                null, null, null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        cursor.moveToFirst();
                        String imgPath = cursor.getString(column_index);

                        // An empty DATA path also answers null rather than a URI for an empty file
                        // name.
                        if (!TextUtils.isEmpty(imgPath)) {
                            uploadMsg.onReceiveValue(Uri.fromFile(new File(
                                    imgPath)));
                        } else {
                            uploadMsg.onReceiveValue(null);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        uploadMsg.onReceiveValue(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadMsg.onReceiveValue(null);
                    }
                } else {
                    uploadMsg.onReceiveValue(null);
                }
                break;
            case 2000:
                if (resultCode == RESULT_OK) {
                    // Reads the photo path stored by WebViewUtil and adds it to the
                    // application-wide image list, which onDestroy clears. It then opens the
                    // chooser screen in "replay" mode unless WebViewUtil.isHaveChoose is already
                    // set.
                    String imagePath = WebViewUtil.getPhotoPath();
                    if (!TextUtils.isEmpty(imagePath)) {
                        ImageInfo info = new ImageInfo();
                        info.path = imagePath;
                        XLGApplication.getInstance().addImageInfo(info);
                        if (!WebViewUtil.isHaveChoose) {
                            Intent chooseIntent = new Intent(this, ChooseImageAvtivity.class);
                            chooseIntent.putExtra("type", "replay");
                            startActivity(chooseIntent);
                        }
                    }
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // The no-argument loadUrl leaves the choice of page to WebViewUtil.
                    webViewUtil.loadUrl();
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    // The "result" extra is checked with LaunchActivity.isSiteUrl. Site URLs load
                    // in the WebView with user parameters; any other URL goes to an external app
                    // picked through a chooser titled 打开.
                    String url = data.getStringExtra("result");
                    if (LaunchActivity.isSiteUrl(url)) {
                        webViewUtil.loadUrl(appendUserParams(url));
                    } else {
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "打开"));
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Read once per click; it gates only the cart and mine tabs, while home and party always
        // load directly.
        String userKey = PreferenceUtils.getInstance().getSettingStr("user_key", "");
        switch (v.getId()) {
            case R.id.home_ll:
                highlightTab(v.getId());
                webViewUtil.loadUrl(appendUserParams("http://m.sampleshop.example/"));
                break;
            case R.id.party_ll:
                highlightTab(v.getId());
                webViewUtil.loadUrl(appendUserParams("http://m.sampleshop.example/party-index"));
                break;
            case R.id.cart_ll:
                highlightTab(v.getId());
                // The tab is highlighted before the login check, so it stays lit while login runs;
                // the login result comes back to onActivityResult as request 300.
                if (TextUtils.isEmpty(userKey)) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("isGotoHome", false);
                    startActivityForResult(loginIntent, 300);
                } else {
                    webViewUtil.loadUrl(appendUserParams("http://m.sampleshop.example/Cart-disp"));
                }
                break;
            case R.id.mine_ll:
                highlightTab(v.getId());
                // Same login gate as the cart tab, returning as request 400.
                if (TextUtils.isEmpty(userKey)) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("isGotoHome", false);
                    startActivityForResult(loginIntent, 400);
                } else {
                    webViewUtil.loadUrl(appendUserParams("http://m.sampleshop.example/Member-index"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * @see com.da.lon.wang.xlg.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three receivers are registered before initViews starts the first page load. Each
        // registration is undone in onDestroy, where the visitor login is paired with Logout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_home);
        registerReplayReceiver();
        registerRegistReceiver();
        registerPayReceiver();
        KFAPIs.visitorLogin(this);
        initViews();
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Clears the shared image list filled on request 2000, then unregisters the same three
        // receivers registered in onCreate. Unregistering a receiver that was never registered
        // throws IllegalArgumentException, so these pairs must stay matched.
        XLGApplication.getInstance().deleteAllImageInfos();
        unregisterReplayReceiver();
        unregisterRegistReceiver();
        unregisterPayReceiver();
        KFAPIs.Logout(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and sent to the page's back() function, so the activity never
        // finishes on back by itself; other keys keep the default handling.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                webView.loadUrl("javascript:back()");
            }
            break;
            default: {
                handled = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return handled;
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // A deep-link URL left in LaunchActivity.webUrl is loaded as is, without user parameters,
        // on every resume while it stays set.
        if (!TextUtils.isEmpty(LaunchActivity.webUrl)) {
            webView.loadUrl(LaunchActivity.webUrl);
        }
        super.onResume();
    }

    /** 绑定repaly成功广播 **/
    private void registerReplayReceiver() {
        // Each of the three register methods uses a filter with one action: replay success here,
        // then registration success, then the pay result.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XLGConstants.REPLAY_SUCCESS);
        registerReceiver(replayReceiver, intentFilter);
    }

    /** 解除绑定repaly成功广播 **/
    private void unregisterReplayReceiver() {
        unregisterReceiver(replayReceiver);
    }

    /** 绑定注册成功广播 **/
    private void registerRegistReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XLGConstants.REGIST_SUCCESS);
        registerReceiver(registReceiver, intentFilter);
    }

    /** 解绑注册广播 **/
    private void unregisterRegistReceiver() {
        unregisterReceiver(registReceiver);
    }

    /** 注册支付回调广播 **/
    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XLGConstants.WX_PAY_SUCCESS);
        registerReceiver(payReceiver, intentFilter);
    }

    /** 解绑支付广播 **/
    private void unregisterPayReceiver() {
        unregisterReceiver(payReceiver);
    }

    /**
     * 显示退出确认对话框
     */
    private void confirmExit() {
        showExitDialog(this);
    }

    class JsBridge {
        @JavascriptInterface
        public void exit() {
            // Two calls within 2000 ms finish the activity; otherwise a toast is shown and the
            // time is recorded. lastBackTime starts at 0, so the first call always warns. Calls at
            // 10000 and 11500 ms finish the activity, while calls at 10000 and 12500 ms warn
            // twice.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackTime > 2 * 1000) {
                Toast.makeText(HomeActivity.this, "再按一次返回键退出示例商城",
                        Toast.LENGTH_SHORT).show();
                lastBackTime = currentTime;
            } else {
                finish();
            }
        }
    }
}
