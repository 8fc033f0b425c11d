/*
 * Second registration step: shows the phone number from the "phone" extra, takes a code and a
 * password, and posts them with the device type and token to the register method. A 60-second
 * countdown on the resend button starts as soon as the screen opens and again after each resend.
 * startCountdown posts message 1 to PhoneCountdownHandler one second later. The static accessors
 * expose countdownSeconds, the button and the handler to code outside the class. onDestroy removes
 * any pending message 1.
 */
package com.da.lon.wang.xlg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.bean.RegistBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.da.lon.wang.xlg.util.XLGDataUtils;

import net.tsz.afinal.http.AjaxParams;

import unnamed.PhoneCountdownHandler;
import unnamed.RegisterConfirmListener;
import unnamed.SendVerifyCodeListener;

/**
 * 注册第二步：输入验证码和密码完成注册；重新发送按钮倒计时 60 秒。
 */
public class PhoneConfirmActivity extends BaseActivity implements View.OnClickListener {

    private String phone;
    private EditText codeInput, passwordInput;
    private Button sendCodeButton;
    /**
     * Seconds left before a resend is allowed; startCountdown sets it to 60.
     */
    private int countdownSeconds;
    /**
     * Created by the field initializer, before onCreate, so it exists when onCreate calls
     * startCountdown.
     */
    private Handler countdownHandler = new PhoneCountdownHandler(this);

    public static int getCountdownSeconds(PhoneConfirmActivity activity) {
        return activity.countdownSeconds;
    }

    public static void setCountdownSeconds(PhoneConfirmActivity activity, int seconds) {
        activity.countdownSeconds = seconds;
    }

    public static Button getSendCodeButton(PhoneConfirmActivity activity) {
        return activity.sendCodeButton;
    }

    public static Handler getCountdownHandler(PhoneConfirmActivity activity) {
        return activity.countdownHandler;
    }

    private void startCountdown() {
        // Resets to 60 even if a count is already running.
        countdownSeconds = 60;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackgroundColor(0xffeeeeee);
        sendCodeButton.setText("重新发送(" + countdownSeconds + ")");
        // Only the first tick is posted here, one second ahead; 1 is the message id that onDestroy
        // removes.
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void sendCode() {
        // Reuses RegistActivity.requestCode with this screen's own listener; the countdown
        // restarts at once without waiting for the reply.
        RegistActivity.requestCode(this, phone, new SendVerifyCodeListener(this));
        startCountdown();
    }

    private void regist() {
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The typed code must equal the value stored under "user_verification" before any request
        // is made; the password is checked second, so a wrong code is reported first.
        if (!code.equals(PreferenceUtils.getInstance().getSettingStr("user_verification", ""))) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // RegisterConfirmListener handles the RegistBean reply.
        HttpLoader<RegistBean> loader = new HttpLoader<>(this,
                XLGConstants.URL + XLGConstants.URL_HEAD + XLGConstants.MethodName.REGIST, RegistBean.class);
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        params.put("device_type", "1");
        params.put("token", XLGDataUtils.encrypt2MD5(XLGConstants.SECRET));
        loader.setManagerListener(new RegisterConfirmListener(this));
        loader.loadData(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm_send:
                sendCode();
                break;
            case R.id.confirm_regist:
                regist();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_phone_confirm);
        XLGApplication.getInstance().addActivity(this);
        phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.confirm_phone)).setText(phone);
        codeInput = (EditText) findViewById(R.id.confirm_code);
        passwordInput = (EditText) findViewById(R.id.confirm_password);
        sendCodeButton = (Button) findViewById(R.id.confirm_send);
        findViewById(R.id.back).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.confirm_regist).setOnClickListener(this);
        // The countdown starts on open, before any resend click.
        startCountdown();
    }

    @Override
    public void onDestroy() {
        // Drops a pending tick so the handler does not touch the button after the activity is
        // destroyed.
        countdownHandler.removeMessages(1);
        super.onDestroy();
    }
}
