/*
 * Web view client that keeps link navigation inside the same WebView by loading each URL itself.
 * When any page finishes, it dismisses the browser activity's shared progress dialog.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appkefu.lib.ui.activity.KFWebBrowserActivity;

public class WebPageViewClient extends WebViewClient {
    
    public WebPageViewClient() {}

    @Override
    public void onPageFinished(WebView view, String url) {
        KFWebBrowserActivity.getProgressDialog().dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView that this client has already handled the load.
        return true;
    }
}
