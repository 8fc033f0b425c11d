// Stand-in for the QQ SDK's Tencent class (outside code no registry serves): a plain sign-in
// that lets the app run. login signs in the device's one stand-in QQ user and answers (on the
// main thread) a JSON with its openid and a fresh access_token; getUserInfo answers that user's
// profile (nickname, figureurl) as JSON, or an error while nobody is signed in; logout signs out.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {
    private static String openId, accessToken;
    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        openId = id("qq-user:" + appId);
        accessToken = id(UUID.randomUUID().toString());
        answer(listener, "openid", openId, "access_token", accessToken, "expires_in", "7776000");
        return 0;
    }

    public String getOpenId() {
        return openId;
    }

    public void getUserInfo(final IUiListener listener) {
        if (accessToken == null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onError(new UiError(-1, "not signed in"));
                }
            });
        } else {
            answer(listener, "nickname", "QQ用户" + openId.substring(0, 6),
                    "figureurl", "http://qq.example/avatar/" + openId + ".png");
        }
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public void releaseResource() {
        handler.removeCallbacksAndMessages(null);
    }

    private void answer(final IUiListener listener, String... pairs) {
        final JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onComplete(json);
            }
        });
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase(Locale.US);
    }
}
