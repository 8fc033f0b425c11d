/*
 * Reacts to the server's answer to a publish request sent from ChooseImageAvtivity. A publishing
 * indicator is shown at start and removed on every outcome. On success code "000000" the listener
 * broadcasts REPLAY_SUCCESS with the response's extra text and the activity's type, then closes
 * the activity. Any other code shows the server's message in a toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.imgupload.ChooseImageAvtivity;
import com.da.lon.wang.xlg.imgupload.ReplayBean;

public class PublishTopicListener implements HttpLoader.OnWebLoadListenerReplay {
    final ChooseImageAvtivity activity;

    public PublishTopicListener(ChooseImageAvtivity activity) {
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
     * When the bean is null, the indicator is removed, no message is shown, and the activity stays
     * open.
     */
    public void handleResult(ReplayBean bean, String specialMsg) {
        ChooseImageAvtivity.dismissLoading(activity);
        if(bean != null){
            if(bean.code.equals("000000")){
                Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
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
    public void onSuccess(Object obj, String specialMsg) {
        // The loader must be built with ReplayBean as its target class, or this cast throws
        // ClassCastException.
        handleResult((ReplayBean)obj, specialMsg);
    }

}
