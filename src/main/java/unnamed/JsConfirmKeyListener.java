package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.util.WebViewUtil;

/**
 * Keeps keys from closing the page's confirm dialog; only its buttons answer it.
 */
public class JsConfirmKeyListener implements DialogInterface.OnKeyListener {
    final WebViewUtil.ChooserChromeClient listener;

    public JsConfirmKeyListener(WebViewUtil.ChooserChromeClient listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return true;
    }
}
