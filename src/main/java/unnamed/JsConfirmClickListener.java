/*
 * Dialog button handler that confirms the pending JsResult. The page's waiting JavaScript dialog
 * call then resumes as accepted, so a confirm() returns true.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final WebViewUtil.ChooserChromeClient client;
    private final JsResult result;

    public JsConfirmClickListener(WebViewUtil.ChooserChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
