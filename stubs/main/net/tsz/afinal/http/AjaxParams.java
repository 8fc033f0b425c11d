// Stand-in for the afinal library's AjaxParams (outside code no registry serves): the fields of a
// post, sent as a form, or as multipart/form-data when a file is among them.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(key, file);
    }

    /** The body of the post: read by FinalHttp on its worker thread. */
    public HttpEntity getEntity() {
        if (files.isEmpty()) {
            List<NameValuePair> pairs = new ArrayList<>();
            for (Map.Entry<String, String> f : fields.entrySet()) {
                pairs.add(new BasicNameValuePair(f.getKey(), f.getValue()));
            }
            return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
        }
        final String boundary = "----afinal" + System.nanoTime();
        AbstractHttpEntity entity = new AbstractHttpEntity() {
            public boolean isRepeatable() { return true; }
            public boolean isStreaming() { return false; }
            public long getContentLength() { return -1; }
            public InputStream getContent() { throw new UnsupportedOperationException(); }

            public void writeTo(OutputStream out) throws IOException {
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                            + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + f.getValue() + "\r\n");
                }
                byte[] buf = new byte[8192];
                for (Map.Entry<String, File> f : files.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                            + "\"; filename=\"" + f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    try (InputStream in = new FileInputStream(f.getValue())) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    write(out, "\r\n");
                }
                write(out, "--" + boundary + "--\r\n");
            }
        };
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}
