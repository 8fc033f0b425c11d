/*
 * Button listener that answers a page's JavaScript prompt by cancelling it, so the page's prompt()
 * call returns null.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final WebViewUtil.ChooserChromeClient client;
    private final JsPromptResult result;

    public JsPromptCancelListener(WebViewUtil.ChooserChromeClient client, JsPromptResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Answering the result releases the page's waiting prompt() call.
        result.cancel();
    }
}
