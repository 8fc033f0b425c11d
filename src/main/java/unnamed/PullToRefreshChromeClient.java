/*
 * Chrome client that ends the pull-to-refresh web view's refreshing state once page load progress
 * reaches 100. Any lower progress value is ignored.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshWebView;

public class PullToRefreshChromeClient extends WebChromeClient {
    
    final KFPullToRefreshWebView view;
    
    public PullToRefreshChromeClient(KFPullToRefreshWebView view){
        super();
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if(progress == 100) {
            this.view.onRefreshComplete();
        }

    }
}
