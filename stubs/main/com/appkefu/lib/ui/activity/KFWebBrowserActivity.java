// Stand-in for the customer-service chat SDK's KFWebBrowserActivity (outside code no registry serves): shows a page (extra
// "url") in a pull-to-refresh WebView; pulling reloads it.
package com.appkefu.lib.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshWebView;
import com.da.lon.wang.xlg.R;

import unnamed.RefreshProgressChromeClient;
import unnamed.WebDownloadListener;
import unnamed.WebPageViewClient;
import unnamed.WebViewRefreshListener;

public class KFWebBrowserActivity extends Activity {

    private static ProgressDialog progressDialog;
    private KFPullToRefreshWebView pullRefreshWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appkefu_web_browser);
        pullRefreshWebView = (KFPullToRefreshWebView) findViewById(R.id.appkefu_web_view);
        pullRefreshWebView.setOnRefreshListener(new WebViewRefreshListener());
        WebView webView = (WebView) pullRefreshWebView.getRefreshableView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new RefreshProgressChromeClient(this));
        webView.setWebViewClient(new WebPageViewClient());
        webView.setDownloadListener(new WebDownloadListener(this));
        progressDialog = ProgressDialog.show(this, null, "正在加载...", true, true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static KFPullToRefreshWebView getPullRefreshWebView(KFWebBrowserActivity activity) {
        return activity.pullRefreshWebView;
    }
}
