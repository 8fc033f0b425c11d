/*
 * Handles the server reply to a message upload from ChooseImageAvtivity. OnStart shows an upload
 * indicator, and both error and result paths hide it. On code "000000" the listener toasts
 * success, broadcasts REPLAY_SUCCESS with the extra response text and the activity's type, and
 * finishes the activity. Any other code shows the server's message.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.bean.ResultBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.imgupload.ChooseImageAvtivity;

public class SuggestMessageUploadListener implements HttpLoader.OnWebLoadListenerReplay {
    final ChooseImageAvtivity activity;

    public SuggestMessageUploadListener(ChooseImageAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(String strMsg) {
        ChooseImageAvtivity.dismissLoading(activity);
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnStart() {
        ChooseImageAvtivity.showLoading(activity, "上传中");
    }

    /**
     * When the bean is null, only the indicator is hidden: the activity stays open and no toast
     * appears.
     */
    public void handleResult(ResultBean bean, String specialMsg) {
        ChooseImageAvtivity.dismissLoading(activity);
        if(bean != null){
            if(bean.code.equals("000000")){
                Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(XLGConstants.REPLAY_SUCCESS);
                intent.putExtra("content",specialMsg);
                intent.putExtra("type", ChooseImageAvtivity.getType(activity));
                activity. sendBroadcast(intent);
                activity.finish();
            }else{
                Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(Object obj,String specialMsg) {
        // The loader must be built with ResultBean as its target, or this cast throws
        // ClassCastException.
        handleResult((ResultBean)obj, specialMsg);
    }
}
