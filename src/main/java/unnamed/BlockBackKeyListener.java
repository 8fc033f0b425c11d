package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class BlockBackKeyListener implements DialogInterface.OnKeyListener {
    final WebViewUtil.ChooserChromeClient listener;

    public BlockBackKeyListener(WebViewUtil.ChooserChromeClient listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return true;
    }
}
