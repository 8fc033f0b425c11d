package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.appkefu.lib.ui.activity.KFWebBrowserActivity;
import com.appkefu.lib.utils.KFLog;

public class WebDownloadListener implements DownloadListener {
    
    final KFWebBrowserActivity activity;
    
    private WebDownloadListener(KFWebBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is ignored; this constructor only forwards the activity.
     */
    public WebDownloadListener(KFWebBrowserActivity activity, WebDownloadListener other) {
        this(activity);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        KFLog.d((new StringBuilder("url=")).append(url).toString());
        KFLog.d((new StringBuilder("userAgent=")).append(userAgent).toString());
        KFLog.d((new StringBuilder("contentDisposition=")).append(contentDisposition).toString());
        KFLog.d((new StringBuilder("mimetype=")).append(mimetype).toString());
        KFLog.d((new StringBuilder("contentLength=")).append(contentLength).toString());
        // Nothing is saved here; the URL goes to whatever activity handles ACTION_VIEW, and the
        // other parameters are only logged.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
    }
}
