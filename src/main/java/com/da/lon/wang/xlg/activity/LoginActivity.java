/*
 * Signs the user in by one of three routes: username and password, QQ, or WeChat, each ending in a
 * POST to the server's login method through post, which adds the device type and token. The QQ
 * route runs tencent.login, then requestQqUserInfo, then loginWithQqInfo. The WeChat route sends
 * an auth request, gets the code back through a receiver registered for XLGConstants.WX_SUCCESS,
 * then runs fetchWxAccessToken, fetchWxUserInfo and loginWithWxUserInfo. Each step needs the
 * previous result, so the order is fixed. The public static methods take the activity as an
 * argument so code outside the class can run each later step against its private fields.
 */
package com.da.lon.wang.xlg.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.bean.LoginBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.XLGDataUtils;
import com.da.lon.wang.xlg.wxapi.WXOauthBean;
import com.da.lon.wang.xlg.wxapi.WXUserInfoBean;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginBeanListener;
import unnamed.LoginCodeReceiver;
import unnamed.LoginListener;
import unnamed.LoginResultListener;
import unnamed.QqLoginJsonListener;
import unnamed.QqLoginListener;
import unnamed.WeChatOauthListener;
import unnamed.WeChatUserInfoListener;

/**
 * 登录：账号、QQ、微信。登录成功后回到首页，除非 isGotoHome 为 false。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the API registration in onCreate and the token request in fetchWxAccessToken, so a
     * code obtained under this app id is exchanged under the same id.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    private EditText usernameInput, passwordInput;
    private Tencent tencent;
    private IWXAPI wxApi;
    /**
     * Registered in onCreate and unregistered in onDestroy; through it the WeChat auth code
     * broadcast by WXEntryActivity reaches this screen.
     */
    private LoginCodeReceiver codeReceiver;

    public static EditText getUsernameInput(LoginActivity activity) {
        return activity.usernameInput;
    }

    /**
     * Runs under the session left by a finished tencent.login; the JSON reply goes to
     * QqLoginJsonListener.
     */
    public static void requestQqUserInfo(LoginActivity activity) {
        activity.tencent.getUserInfo(new QqLoginJsonListener(activity));
    }

    /**
     * Takes the openid from the tencent session and the nickname and avatar URL from the QQ
     * user-info JSON; getString throws JSONException when either key is absent, and then nothing
     * is posted.
     */
    public static void loginWithQqInfo(LoginActivity activity, JSONObject json) throws JSONException {
        AjaxParams params = new AjaxParams();
        params.put("login_type", "qq");
        params.put("openid", activity.tencent.getOpenId());
        params.put("nickname", json.getString("nickname"));
        params.put("headimg", json.getString("figureurl"));
        activity.showDialog();
        activity.post(params, new LoginBeanListener(activity));
    }

    /**
     * Exchanges the auth code for an access token by a GET to the WeChat OAuth endpoint; the
     * parsed WXOauthBean goes to WeChatOauthListener.
     */
    public static void fetchWxAccessToken(LoginActivity activity, String code) {
        HttpLoader<WXOauthBean> loader = new HttpLoader<>(activity,
                "http://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret="
                        + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code",
                WXOauthBean.class);
        loader.setManagerListener(new WeChatOauthListener(activity));
        loader.loadData();
    }

    /**
     * Needs the access token and openid from the OAuth reply; the WXUserInfoBean reply goes to
     * WeChatUserInfoListener.
     */
    public static void fetchWxUserInfo(LoginActivity activity, String token, String openid) {
        HttpLoader<WXUserInfoBean> loader = new HttpLoader<>(activity,
                "http://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid,
                WXUserInfoBean.class);
        loader.setManagerListener(new WeChatUserInfoListener(activity));
        loader.loadData();
    }

    /**
     * Unlike loginWithQqInfo, this shows no dialog, and its reply goes to LoginResultListener
     * rather than LoginBeanListener.
     */
    public static void loginWithWxUserInfo(LoginActivity activity, WXUserInfoBean bean) {
        AjaxParams params = new AjaxParams();
        params.put("login_type", "weixin");
        params.put("openid", bean.openid);
        params.put("nickname", bean.nickname);
        params.put("headimg", bean.headimgurl);
        activity.post(params, new LoginResultListener(activity));
    }

    /**
     * 登录接口，带上设备类型和 token。
     */
    private void post(AjaxParams params, HttpLoader.OnWebLoadListener<LoginBean> listener) {
        HttpLoader<LoginBean> loader = new HttpLoader<>(this,
                XLGConstants.URL + XLGConstants.URL_HEAD + XLGConstants.MethodName.LOGIN, LoginBean.class);
        // Added on top of whatever the caller put in params, so every route sends them; the token
        // is the MD5 of the same secret on each call.
        params.put("device_type", "1");
        params.put("token", XLGDataUtils.encrypt2MD5(XLGConstants.SECRET));
        loader.setManagerListener(listener);
        loader.loadData(params);
    }

    private void login() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Either field empty stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("username", username);
        params.put("password", password);
        // This route shows no loading dialog, unlike the QQ route.
        post(params, new LoginListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only the six ids wired in onCreate reach this switch.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_qq:
                tencent.login(this, "all", new QqLoginListener(this));
                break;
            case R.id.login_wx:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "xlg_login";
                // The answer does not come back here; it arrives later as WXEntryActivity's
                // broadcast and reaches codeReceiver.
                wxApi.sendReq(req);
                break;
            case R.id.login_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.login_forget:
                // Result code 3000 tells the caller the forgot-password link was chosen; this
                // screen opens nothing for it.
                setResult(3000);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_login);
        XLGApplication.getInstance().addActivity(this);
        usernameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        // Each id must exist in xlg_login, or findViewById returns null and setOnClickListener
        // throws.
        int[] ids = {R.id.back, R.id.login_btn, R.id.login_qq, R.id.login_wx, R.id.login_regist, R.id.login_forget};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // Registration must happen before the sendReq call in onClick.
        wxApi.registerApp(WX_APP_ID);
        codeReceiver = new LoginCodeReceiver(this);
        // Matches the action that WXEntryActivity.onResp broadcasts.
        registerReceiver(codeReceiver, new IntentFilter(XLGConstants.WX_SUCCESS));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; skipping it leaks the receiver along with this
        // activity.
        unregisterReceiver(codeReceiver);
        tencent.releaseResource();
        super.onDestroy();
    }
}
