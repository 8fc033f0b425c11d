/*
 * Click handler that starts WebViewUtil.takePhoto unless the application already holds
 * HomeActivity.uploadMaxNum images or more. It then closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.da.lon.wang.xlg.XLGApplication;
import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.util.WebViewUtil;

public class TakePhotoClickListener implements View.OnClickListener {
    private final Context context;
    private final AlertDialog dialog;

    public TakePhotoClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The limit is the static value WebViewUrlClient sets for each upload type. For example,
        // "modify_photo" has a limit of 1, so once one image is held the click shows the limit
        // toast and no photo is taken.
        if (XLGApplication.getInstance().getImageInfosSize() >= HomeActivity.uploadMaxNum) {
            Toast.makeText(context, "最多只能选" + HomeActivity.uploadMaxNum + "张",
                    Toast.LENGTH_LONG).show();
        } else {
            WebViewUtil.takePhoto(context);
        }
        // The dismiss runs after either branch, so the dialog closes whether or not the limit was
        // hit.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
