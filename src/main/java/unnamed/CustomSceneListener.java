/*
 * Drives ChooseImageAvtivity's UI around one web request. OnStart shows an upload indicator, and
 * both OnError and handleResult hide it. When the reply has code "000000", the listener broadcasts
 * REPLAY_SUCCESS with the bean's result and the activity's type, then finishes the activity. Any
 * other code toasts the server's message.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.da.lon.wang.xlg.bean.MusicSceneBean;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.imgupload.ChooseImageAvtivity;

public class CustomSceneListener implements HttpLoader.OnWebLoadListener {
    final ChooseImageAvtivity activity;

    public CustomSceneListener(ChooseImageAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(String strMsg) {
        ChooseImageAvtivity.dismissLoading(activity);
        Toast.makeText(activity, "自定义失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnStart() {
        ChooseImageAvtivity.showLoading(activity, "上传中");
    }

    /**
     * When the bean is null, the indicator is hidden and nothing else happens: no toast appears
     * and the activity stays open.
     */
    public void handleResult(MusicSceneBean bean) {
        ChooseImageAvtivity.dismissLoading(activity);
        if(bean != null){
            if(bean.code.equals("000000")){
                Toast.makeText(activity, "自定义成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(XLGConstants.REPLAY_SUCCESS);
                // The content sent here is the parsed bean's own result field, not a separately
                // extracted string.
                intent.putExtra("content",bean.result);
                intent.putExtra("type", ChooseImageAvtivity.getType(activity));
                activity. sendBroadcast(intent);
                activity.finish();
            }else{
                Toast.makeText(activity, bean.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        handleResult((MusicSceneBean)obj);
    }
}
