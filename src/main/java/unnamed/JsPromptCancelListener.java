package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final WebViewUtil.ChooserChromeClient listener;
    private final JsPromptResult result;

    public JsPromptCancelListener(WebViewUtil.ChooserChromeClient listener, JsPromptResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
