package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    final WebViewUtil.ChooserChromeClient listener;
    private final JsPromptResult result;
    private final EditText editText;

    public JsPromptConfirmListener(WebViewUtil.ChooserChromeClient listener, JsPromptResult result, EditText editText) {
        this.listener = listener;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm(editText.getText().toString());
    }
}
