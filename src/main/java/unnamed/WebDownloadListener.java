/*
 * Download listener for the in-app browser. It logs the download details, then hands the URL to
 * another app through an ACTION_VIEW intent instead of downloading the file itself.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.appkefu.lib.ui.activity.KFWebBrowserActivity;
import com.appkefu.lib.utils.KFLog;

public class WebDownloadListener implements DownloadListener {
    
    final KFWebBrowserActivity activity;
    
    public WebDownloadListener(KFWebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        KFLog.d("url=" + url);
        KFLog.d("userAgent=" + userAgent);
        KFLog.d("contentDisposition=" + contentDisposition);
        KFLog.d("mimetype=" + mimetype);
        KFLog.d("contentLength=" + contentLength);
        // If no app can handle this URI, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.activity.startActivity(intent);
    }
}
