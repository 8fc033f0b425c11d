/*
 * Base activity providing a reusable loading dialog. onCreate inflates the dialog layout once and
 * keeps its text view. showDialog sets the text, builds the dialog on first use and shows it.
 * dismissDialog and onDestroy hide it only while it is showing. Subclasses must call
 * super.onCreate before showDialog, since loadingText is set there.
 */
package com.da.lon.wang.xlg.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.da.lon.wang.xlg.R;

public class BaseActivity extends Activity {

    private Dialog dialog;
    private TextView loadingText;
    private View loadingView;

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadingView = LayoutInflater.from(this).inflate(R.layout.xlg_loading_dialog, null);
        loadingText = (TextView) loadingView.findViewById(R.id.xlg_loading_text);
    }

    @Override
    public void onDestroy() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(CharSequence message) {

        if (message == null) {
            // A null message falls back to the default loading string.
            message = getString(R.string.loading_text);
        }
        loadingText.setText(message);
        // The dialog is built once and reused, always wrapping the same inflated loadingView.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.xlg_loading_dialog);
            // Touching outside the dialog dismisses it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(loadingView);
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
