/*
 * Button listener that answers a page's JavaScript prompt with the text typed in the dialog's
 * field.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.da.lon.wang.xlg.util.WebViewUtil;

public class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    final WebViewUtil.ChooserChromeClient client;
    private final JsPromptResult result;
    private final EditText editText;

    public JsPromptConfirmListener(WebViewUtil.ChooserChromeClient client, JsPromptResult result, EditText editText) {
        this.client = client;
        this.result = result;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field's text is read at click time, so an empty field confirms with an empty string,
        // not null.
        result.confirm(editText.getText().toString());
    }
}
