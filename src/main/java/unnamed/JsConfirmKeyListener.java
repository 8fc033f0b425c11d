package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.util.WebViewUtil;

/**
 * Keeps keys from closing the page's confirm dialog; only its buttons answer it.
 */
public class JsConfirmKeyListener implements DialogInterface.OnKeyListener {
    final WebViewUtil.ChooserChromeClient client;

    public JsConfirmKeyListener(WebViewUtil.ChooserChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return true;
    }
}
