/*
 * Pull-to-refresh listener that reloads the current page. It expects the refreshable view to be a
 * WebView, and any other type makes the cast throw ClassCastException.
 */
package unnamed;

import android.webkit.WebView;

import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshBase;

public class WebViewRefreshListener implements KFPullToRefreshBase.OnRefreshListener {
    
    public WebViewRefreshListener() {}

    @Override
    public void onRefresh(KFPullToRefreshBase base) {
        WebView webView = (WebView)base.getRefreshableView();
        webView.reload();
    }
}
