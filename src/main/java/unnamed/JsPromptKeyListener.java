package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.util.WebViewUtil;

/**
 * Keeps Back from closing the page's prompt dialog; other keys reach its text field.
 */
public class JsPromptKeyListener implements DialogInterface.OnKeyListener {
    final WebViewUtil.ChooserChromeClient listener;

    public JsPromptKeyListener(WebViewUtil.ChooserChromeClient listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
