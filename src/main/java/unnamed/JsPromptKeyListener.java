package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.util.WebViewUtil;

/**
 * Keeps Back from closing the page's prompt dialog; other keys reach its text field.
 */
public class JsPromptKeyListener implements DialogInterface.OnKeyListener {
    final WebViewUtil.ChooserChromeClient client;

    public JsPromptKeyListener(WebViewUtil.ChooserChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
