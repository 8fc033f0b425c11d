/*
 * Handles the reply to a phone verification code request made from RegistActivity. A sending
 * dialog is shown at start and dismissed on every outcome. On code "000000" the listener stores
 * the returned code under user_verification, opens PhoneConfirmActivity with the typed phone
 * number, and finishes RegistActivity. Any other code toasts the server's message.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.activity.PhoneConfirmActivity;
import com.da.lon.wang.xlg.activity.RegistActivity;
import com.da.lon.wang.xlg.bean.PhoneConfirmBean;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;

public class RegisterVerifyCodeListener implements HttpLoader.OnWebLoadListener {
    final RegistActivity activity;

    public RegisterVerifyCodeListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(String strMsg) {
        activity.dismissDialog();
        Toast.makeText(activity, "验证发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnStart() {
        activity.showDialog("发送中");
    }

    /**
     * When the bean is null, only the dialog is dismissed: no toast appears and the user stays on
     * RegistActivity.
     */
    public void handleResult(PhoneConfirmBean bean) {
        activity.dismissDialog();
        if(bean != null && bean.code.equals("000000")){
            Toast.makeText(activity, "验证已发送", Toast.LENGTH_SHORT).show();
            PreferenceUtils.getInstance().SetSettingString("user_verification",bean.result.phone_vercode);
            Intent intent = new Intent(activity, PhoneConfirmActivity.class);
            // The number is read from the input field when the reply arrives. Any edit made while
            // the request was running is what gets passed on.
            intent.putExtra("phone", RegistActivity.getPhoneInput(activity).getText().toString());
            activity.startActivity(intent);
            activity.finish();
        }else if(bean != null){
            Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        handleResult((PhoneConfirmBean) obj);
    }
}
