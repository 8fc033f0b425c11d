/*
 * Chrome client for the web browser activity. When load progress hits 100, it ends refreshing on
 * the activity's pull-to-refresh web view, which it reaches through a static accessor on each
 * call.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.appkefu.lib.ui.activity.KFWebBrowserActivity;

public class RefreshProgressChromeClient extends WebChromeClient {
    
    final KFWebBrowserActivity activity;
    
    public RefreshProgressChromeClient(KFWebBrowserActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if(progress == 100) {
            KFWebBrowserActivity.getPullRefreshWebView(this.activity).onRefreshComplete();
        }

    }
}
