/*
 * First registration step: checks the typed phone number with XLGDataUtils.isMobileNO and, if it
 * passes, asks the server to send a verification code. requestCode builds that request. It is
 * static and package-visible so PhoneConfirmActivity can resend with its own listener. The caller
 * supplies the context and the listener that handles the PhoneConfirmBean reply.
 */
package com.da.lon.wang.xlg.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.bean.PhoneConfirmBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.XLGDataUtils;

import net.tsz.afinal.http.AjaxParams;

import unnamed.RegisterVerifyCodeListener;

/**
 * 注册第一步：输入手机号，获取验证码。
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;

    /**
     * Gives code outside the class access to the private phone field.
     */
    public static EditText getPhoneInput(RegistActivity activity) {
        return activity.phoneInput;
    }

    private void sendCode() {
        String phone = phoneInput.getText().toString();
        // An invalid number stops here with a toast and sends nothing.
        if (!XLGDataUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        requestCode(this, phone, new RegisterVerifyCodeListener(this));
    }

    /**
     * 请求发送手机验证码（注册第一步和重新发送共用）。
     */
    static void requestCode(Context context, String phone, HttpLoader.OnWebLoadListener<PhoneConfirmBean> listener) {
        // Only the phone and the listener vary between callers; the device type and token are
        // built the same way as in the login and register requests.
        HttpLoader<PhoneConfirmBean> loader = new HttpLoader<>(context,
                XLGConstants.URL + XLGConstants.URL_HEAD + XLGConstants.MethodName.PHONE_CONFIRM,
                PhoneConfirmBean.class);
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("device_type", "1");
        params.put("token", XLGDataUtils.encrypt2MD5(XLGConstants.SECRET));
        loader.setManagerListener(listener);
        loader.loadData(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.regist_send:
                sendCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlg_regist);
        XLGApplication.getInstance().addActivity(this);
        phoneInput = (EditText) findViewById(R.id.regist_phone);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.regist_send).setOnClickListener(this);
    }
}
