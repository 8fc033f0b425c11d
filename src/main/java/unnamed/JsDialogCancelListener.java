package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    final WebViewUtil.ChooserChromeClient listener;
    private final JsResult result;

    public JsDialogCancelListener(WebViewUtil.ChooserChromeClient listener, JsResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
