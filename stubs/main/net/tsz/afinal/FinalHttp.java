// Stand-in for the afinal library's FinalHttp (outside code no registry serves): real HTTP over
// HttpURLConnection (so the JVM's proxy setting applies) on a worker thread; the callback's events
// are posted to the main looper in the order start, loading (downloads), success or failure.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class FinalHttp {
    private int timeout = 30000;
    private int retryCount;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configRequestExecutionRetryCount(int count) {
        retryCount = count;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send(url, null, null, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send(url, params.getEntity(), null, null, callBack);
    }

    public <T> void post(String url, HttpEntity entity, String contentType, AjaxCallBack<T> callBack) {
        send(url, entity, contentType, null, callBack);
    }

    /** Writes the body to target, reporting progress; onSuccess gets the File. */
    public <T> void download(String url, String target, AjaxCallBack<T> callBack) {
        // Returns nothing in this stub, so a started download can't be stopped, unlike afinal,
        // whose download hands back an HttpHandler for that.
        send(url, null, null, new File(target), callBack);
    }

    private <T> void send(final String url, final HttpEntity entity, final String contentType,
                          final File target, final AjaxCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            for (int attempt = 0; ; attempt++) {
                try {
                    @SuppressWarnings("unchecked")
                    final T result = (T) exchange(url, entity, contentType, target, main, callBack);
                    main.post(() -> callBack.onSuccess(result));
                    return;
                } catch (StatusException e) {
                    main.post(() -> callBack.onFailure(e, e.status, e.getMessage()));
                    return;
                } catch (IOException e) {
                    if (attempt >= retryCount) {
                        final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                        main.post(() -> callBack.onFailure(e, 0, msg));
                        return;
                    }
                }
            }
        }, "FinalHttp").start();
    }

    private Object exchange(String url, HttpEntity entity, String contentType, File target,
                            Handler main, final AjaxCallBack<?> callBack) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            if (entity != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                String type = contentType != null ? contentType
                        : entity.getContentType() != null ? entity.getContentType().getValue() : null;
                if (type != null) {
                    c.setRequestProperty("Content-Type", type);
                }
                try (OutputStream out = c.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            int status = c.getResponseCode();
            if (status >= 300) {
                throw new StatusException(status, status + " " + c.getResponseMessage());
            }
            if (target != null && target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            final long total = c.getContentLength();
            long last = 0;
            long done = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = c.getInputStream();
                 OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (target != null && total > 0 && (done == total || now - last >= 100)) {
                        last = now;
                        final long current = done;
                        main.post(() -> callBack.onLoading(total, current));
                    }
                }
                if (target == null) {
                    return ((ByteArrayOutputStream) out).toString("UTF-8");
                }
            }
            if (total <= 0 && done > 0) {
                final long current = done;
                main.post(() -> callBack.onLoading(current, current));
            }
            return target;
        } finally {
            c.disconnect();
        }
    }

    private static class StatusException extends IOException {
        final int status;

        StatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
