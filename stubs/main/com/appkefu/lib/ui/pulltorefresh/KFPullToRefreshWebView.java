// Stand-in for the customer-service chat SDK's KFPullToRefreshWebView (outside code no registry serves): a pull-to-refresh
// WebView whose refresh ends when the page is fully loaded.
package com.appkefu.lib.ui.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import unnamed.OverscrollWebView;
import unnamed.PullToRefreshChromeClient;

public class KFPullToRefreshWebView extends KFPullToRefreshBase {

    public KFPullToRefreshWebView(Context context) {
        this(context, null);
    }

    public KFPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = Build.VERSION.SDK_INT >= 9 ? new OverscrollWebView(this, context, attrs) : new WebView(context, attrs);
        webView.setId(View.NO_ID);
        webView.setWebChromeClient(new PullToRefreshChromeClient(this));
        return webView;
    }
}
