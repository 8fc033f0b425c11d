/*
 * Finishes registration on PhoneConfirmActivity once the server answers the confirmation request.
 * A dialog is shown at start and dismissed on every outcome. On code "000000" the listener saves
 * the returned user key and id, clears the application's activity list, broadcasts REGIST_SUCCESS,
 * binds a push alias built from the id, and finishes. Other codes toast the server's message.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.PhoneConfirmActivity;
import com.da.lon.wang.xlg.bean.RegistBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.igexin.sdk.PushManager;

public class RegisterConfirmListener implements HttpLoader.OnWebLoadListener {
    final PhoneConfirmActivity activity;

    public RegisterConfirmListener(PhoneConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(String strMsg) {
        activity.dismissDialog();
        Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnStart() {
        activity.showDialog();
    }

    public void handleResult(RegistBean bean) {
        activity.dismissDialog();
        if(bean != null && bean.code.equals("000000")){
            Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
            // This drops any queued countdown message with what value 1, so none is delivered
            // after registration succeeds.
            PhoneConfirmActivity.getCountdownHandler(activity).removeMessages(1);
            PreferenceUtils.getInstance().SetSettingString("user_key",bean.result.user_key);
            PreferenceUtils.getInstance().SetSettingString("user_id", bean.result.id);
            XLGApplication.getInstance().clearActivityList();
            Intent intent = new Intent(XLGConstants.REGIST_SUCCESS);
            activity. sendBroadcast(intent);
            // The alias is the user id with "xlg" in front. For example, id 42 gives "xlg42".
            PushManager.getInstance().bindAlias(activity, "xlg"+bean.result.id);
            activity.finish();
        }else if(bean != null){
            Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        handleResult((RegistBean) obj);
    }
}
