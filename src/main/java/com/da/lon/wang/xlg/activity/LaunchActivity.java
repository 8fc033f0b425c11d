/*
 * Startup screen that decides where the app goes first. onCreate starts the push SDK, copies a
 * site URL from a deep link into the static webUrl, then asks the server about upgrades.
 * checkLogin then either logs in automatically with the stored user_key or posts message 1 to the
 * handler after one second. gotoNextPage opens the guide on the first run and HomeActivity
 * afterwards, and this screen finishes in both cases. The back key cancels that pending message
 * and sets backPressed, and the static accessors at the end expose these private steps to code
 * outside the class.
 */
package com.da.lon.wang.xlg.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.bean.AutoLoginBean;
import com.da.lon.wang.xlg.bean.UpdateBean;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.util.XLGDataUtils;
import com.igexin.sdk.PushManager;

import java.net.URLDecoder;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

import unnamed.LaunchAutoLoginListener;
import unnamed.LaunchExitClickListener;
import unnamed.LaunchHandler;
import unnamed.LaunchRetryClickListener;
import unnamed.LaunchUpdateListener;

public class LaunchActivity extends BaseActivity {

    /**
     * Deep-link target read by HomeActivity in onResume. It is null when there is none, is set by
     * parseDeepLink and is cleared in onDestroy.
     */
    public static String webUrl = null;

    private boolean backPressed = false;

    private Handler handler = new LaunchHandler(this);

    /**
     * Description: 检查是否有深度的链接.<br>
     */
    private void parseDeepLink() {
        // Reset first so that a launch without a link never reuses an earlier one. The whole data
        // string is decoded, cut from the first "url=" onward, and the url parameter is read from
        // it. A string without "url=" makes substring(-1) throw, and the catch turns that into
        // null; a URL that fails isSiteUrl is also dropped.
        webUrl = null;
        Intent intent = getIntent();
        String uri = intent.getDataString();
        if (uri != null && uri.contains("sampleshop")) {
            try {

                uri = URLDecoder.decode(uri, "utf-8");
                uri = uri.substring(uri.indexOf("url="));
                webUrl = XLGDataUtils.getUrlParam(uri, "url");
                if (!isSiteUrl(webUrl)) {
                    webUrl = null;
                }
            } catch (Exception e) {
                webUrl = null;
            }
        }
    }

    static boolean isSiteUrl(String url) {
        // Any backslash is rejected before parsing. The scheme must be http or https, and the
        // lower-cased host must equal the shop domain or end with a dot followed by it. A
        // subdomain passes, while a host that merely ends in the same letters without the dot
        // fails. A URL with no scheme or host is refused.
        if (url == null || url.indexOf('\\') >= 0) {
            return false;
        }
        Uri parsed = Uri.parse(url.trim());
        String scheme = parsed.getScheme();
        String host = parsed.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("sampleshop.example") || host.endsWith(".sampleshop.example");
    }

    /**
     * 网络错误弹窗
     *
     * @param context 上下文
     */
    private void showNetworkErrorDialog(Context context) {
        // Offers exit or retry; any exception while building or showing the dialog is swallowed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("网络或者服务器出现问题，请稍后再试！");
            builder.setPositiveButton("退出", new LaunchExitClickListener(this));
            builder.setNegativeButton("重试", new LaunchRetryClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void gotoNextPage() {
        // is_first defaults to false, so the first launch shows the guide and sets it to true;
        // later launches go to HomeActivity.
        if (!PreferenceUtils.getInstance().getSettingBool("is_first", false)) {
            startActivity(new Intent(this, GuideActivity.class));
            PreferenceUtils.getInstance().SetSettingBoolean("is_first", true);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    private void checkLogin() {
        final String userkey = PreferenceUtils.getInstance().getSettingStr(
                "user_key", "");
        // With no stored key, message 1 is posted for the handler after 1000 ms; a stored key
        // starts autoLogin at once.
        if (TextUtils.isEmpty(userkey)) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            autoLogin();
        }
    }

    /**
     * 版本更新判断
     */
    private void checkUpgrade() {
        HttpLoader<UpdateBean> updateLoader = new HttpLoader<>(this,
                "http://m.sampleshop.example/Mobile?service=Login_upgrade", UpdateBean.class);
        AjaxParams params = new AjaxParams();
        try {
            // If reading the package info or starting the request throws, startup falls back to
            // checkLogin so it can go on without the upgrade check.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            params.put("versionCode", info.versionCode + "");
            params.put("versioName", info.versionName);
            params.put("device_type", "1");
            params.put("token", XLGDataUtils.encrypt2MD5("YOUR_UPGRADE_TOKEN_SECRET"));
            updateLoader.setManagerListener(new LaunchUpdateListener(this));
            updateLoader.loadData(params);
        } catch (Exception ex) {
            checkLogin();
        }

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        HttpLoader<AutoLoginBean> autoLoader = new HttpLoader<>(this,
                "http://m.sampleshop.example/Mobile?service=Login_autologin", AutoLoginBean.class);
        AjaxParams params = new AjaxParams();
        // Sends the stored user_key and user_id; the reply goes to a listener built with this
        // activity.
        params.put("user_key", PreferenceUtils.getInstance().getSettingStr("user_key", ""));
        params.put("user_id", PreferenceUtils.getInstance().getSettingStr("user_id", ""));
        params.put("device_type", "1");
        params.put("token", XLGDataUtils.encrypt2MD5("YOUR_AUTOLOGIN_TOKEN_SECRET"));
        autoLoader.setManagerListener(new LaunchAutoLoginListener(this));
        autoLoader.loadData(params);
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request 100 resumes the login check and request 200 closes this screen, whatever the
        // result code.
        if (requestCode == 100) {
            checkLogin();
        } else if (requestCode == 200) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @see com.da.lon.wang.xlg.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_launch);
        PushManager.getInstance().initialize(this.getApplicationContext());
        // parseDeepLink runs before checkUpgrade starts the network step, so webUrl is already set
        // or cleared by then.
        parseDeepLink();
        checkUpgrade();
    }

    @Override
    public void onDestroy() {
        // Clears the shared static so that a later HomeActivity resume does not load a stale link.
        webUrl = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancels the message 1 that checkLogin may have posted and records the press for
            // isBackPressed; the default back handling still runs.
            handler.removeMessages(1);
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static accessors take the activity as an argument so that code outside the class can trigger
     * its private dialog, navigation and login steps.
     */
    public static void showNetworkErrorDialog(LaunchActivity activity, Context context) {
        activity.showNetworkErrorDialog(context);
    }

    public static boolean isBackPressed(LaunchActivity activity) {
        return activity.backPressed;
    }

    public static void gotoNextPage(LaunchActivity activity) {
        activity.gotoNextPage();
    }

    public static Handler getHandler(LaunchActivity activity) {
        return activity.handler;
    }

    public static void checkLogin(LaunchActivity activity) {
        activity.checkLogin();
    }

    public static void autoLogin(LaunchActivity activity) {
        activity.autoLogin();
    }
}
