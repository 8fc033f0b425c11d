// Stand-in for the customer-service chat SDK's KFNetworkUtils (outside code no registry serves): downloads a chat message's
// picture or voice file on a worker thread, through the redirect-following RedirectHost client.
package com.appkefu.lib.utils;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.NetworkHandler;
import unnamed.PictureVoiceDownloadThread;
import unnamed.RedirectHost;

public class KFNetworkUtils {

    private final NetworkHandler handler = new NetworkHandler(this);
    private final RedirectHost client = new RedirectHost();

    /** Starts downloading url into the file at path fileName. */
    public void downloadFile(Context context, String url, String fileName) {
        new PictureVoiceDownloadThread(this, context, url, fileName, handler).start();
    }

    /** Saves the body of a 200 answer to fileName; true when saved. */
    public boolean downloadPictureVoice(Context context, String url, String fileName) {
        File file = new File(fileName);
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
                if (response.getEntity() != null) {
                    response.getEntity().getContent().close();
                }
                KFLog.d("download failed: " + response.getStatusLine());
                return false;
            }
            file.getParentFile().mkdirs();
            InputStream in = response.getEntity().getContent();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            KFLog.d("download failed: " + e);
            file.delete();
            return false;
        }
    }
}
