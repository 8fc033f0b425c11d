/*
 * When the dialog is cancelled instead of answered by a button, the JsResult is cancelled. This
 * keeps the page's JavaScript dialog call from staying blocked with no answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    final WebViewUtil.ChooserChromeClient client;
    private final JsResult result;

    public JsDialogCancelListener(WebViewUtil.ChooserChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
