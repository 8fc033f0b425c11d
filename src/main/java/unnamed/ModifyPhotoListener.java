/*
 * Reports the result of a photo change made from ChooseImageAvtivity. On code "000000" it toasts
 * success and broadcasts REPLAY_SUCCESS with the response's extra text and the activity's type,
 * but it leaves the activity open. Other codes toast the server's message. It never shows or hides
 * a loading indicator.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.bean.ModifyPhotoBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.imgupload.ChooseImageAvtivity;

public class ModifyPhotoListener implements HttpLoader.OnWebLoadListenerReplay {
    final ChooseImageAvtivity activity;

    public ModifyPhotoListener(ChooseImageAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(String strMsg) {
        Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnStart() {

    }

    /**
     * A null bean produces no feedback at all.
     */
    public void handleResult(ModifyPhotoBean bean, String specialMsg) {
        if(bean != null){
            if(bean.code.equals("000000")){
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(XLGConstants.REPLAY_SUCCESS);
                intent.putExtra("content",specialMsg);
                intent.putExtra("type", ChooseImageAvtivity.getType(activity));
                activity. sendBroadcast(intent);
            }else{
                Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(Object obj,String specialMsg) {
        // The cast requires the loader's target class to be ModifyPhotoBean. Any other bean type
        // throws ClassCastException here.
        handleResult((ModifyPhotoBean)obj, specialMsg);
    }
}
