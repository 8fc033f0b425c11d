package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsCancelClickListener implements DialogInterface.OnClickListener {
    final WebViewUtil.ChooserChromeClient listener;
    private final JsResult result;

    public JsCancelClickListener(WebViewUtil.ChooserChromeClient listener, JsResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
