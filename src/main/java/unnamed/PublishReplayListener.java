/*
 * Handles the reply to a publish request made from ChooseImageAvtivity. OnStart shows a publishing
 * indicator, and both OnError and handleResult hide it. On code "000000" the listener toasts
 * success, broadcasts REPLAY_SUCCESS with the extra response text and the activity's type, and
 * finishes the activity. Any other code toasts the server's message instead.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.imgupload.ChooseImageAvtivity;
import com.da.lon.wang.xlg.imgupload.ReplayBean;

public class PublishReplayListener implements HttpLoader.OnWebLoadListenerReplay {
    final ChooseImageAvtivity activity;

    public PublishReplayListener(ChooseImageAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(String strMsg) {
        ChooseImageAvtivity.dismissLoading(activity);
        Toast.makeText(activity, "发表失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnStart() {
        ChooseImageAvtivity.showLoading(activity, "发表中");
    }

    /**
     * The bean arrives already parsed. When the loader uses HtmlLoadCallBack, specialMsg is the
     * html string from the response's result object.
     */
    public void handleResult(ReplayBean bean, String specialMsg) {
        ChooseImageAvtivity.dismissLoading(activity);
        if(bean != null){
            if(bean.code.equals("000000")){
                Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(XLGConstants.REPLAY_SUCCESS);
                intent.putExtra("content",specialMsg);
                intent.putExtra("type", ChooseImageAvtivity.getType(activity));
                activity.  sendBroadcast(intent);
                activity.finish();
            }else{
                Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(Object obj, String specialMsg) {
        // The loader must target ReplayBean; any other class makes this cast throw.
        handleResult((ReplayBean)obj, specialMsg);
    }
}
