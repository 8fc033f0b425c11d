/*
 * Handles the reply to a verification code request made from PhoneConfirmActivity. A sending
 * dialog covers the request and is dismissed on every outcome. On code "000000" the listener
 * toasts that the code was sent and overwrites user_verification in preferences with the returned
 * code. Other codes toast the server's message. Either way the user stays on the current screen.
 */
package unnamed;

import android.widget.Toast;

import com.da.lon.wang.xlg.activity.PhoneConfirmActivity;
import com.da.lon.wang.xlg.bean.PhoneConfirmBean;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;

public class SendVerifyCodeListener implements HttpLoader.OnWebLoadListener {
    final PhoneConfirmActivity activity;

    public SendVerifyCodeListener(PhoneConfirmActivity activity) {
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
     * When the bean is null, only the dialog is dismissed and no message appears.
     */
    public void handleResult(PhoneConfirmBean bean) {
        activity.dismissDialog();
        if(bean != null && bean.code.equals("000000")){
            Toast.makeText(activity, "验证已发送", Toast.LENGTH_SHORT).show();
            PreferenceUtils.getInstance().SetSettingString("user_verification",bean.result.phone_vercode);
        }else if(bean != null){
            Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        handleResult((PhoneConfirmBean) obj);
    }
}
