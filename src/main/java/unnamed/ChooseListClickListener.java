/*
 * Click handler that starts ChooseListActivity from the given context and then closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.da.lon.wang.xlg.imgupload.ChooseListActivity;

public class ChooseListClickListener implements View.OnClickListener {
    private final Context context;
    private final AlertDialog dialog;

    public ChooseListClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // The activity is started before the dismiss, so the dialog stays up until the launch call
        // has returned.
        Intent intent = new Intent(context, ChooseListActivity.class);
        context.startActivity(intent);
        // The isShowing check skips the dismiss when the dialog is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
