/*
 * Returns true for every key event, so the dialog treats back and all other keys as handled and
 * never runs its default key handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class BlockBackKeyListener implements DialogInterface.OnKeyListener {
    final WebViewUtil.ChooserChromeClient client;

    public BlockBackKeyListener(WebViewUtil.ChooserChromeClient client) {
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return true;
    }
}
