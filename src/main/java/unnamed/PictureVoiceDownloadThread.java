/*
 * Background thread that has the network utilities download the URL into the given file name. It
 * then sends the handler a message with what 1 and no object, so the handler's thread learns that
 * the work is done.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.appkefu.lib.utils.KFNetworkUtils;

public class PictureVoiceDownloadThread extends Thread {
    
    final KFNetworkUtils utils;
    private final Context context;
    private final String url;
    private final String fileName;
    private final Handler handler;

    public PictureVoiceDownloadThread(KFNetworkUtils utils, Context context, String url, String fileName, Handler handler) {
        super();
        this.utils = utils;
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The message is sent only after downloadPictureVoice returns, so if that call throws, the
        // handler is never told.
        Message message = new Message();
        this.utils.downloadPictureVoice(this.context, this.url, this.fileName);
        message.what = 1;
        message.obj = null;
        this.handler.sendMessage(message);
    }
}
