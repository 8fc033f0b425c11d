package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appkefu.lib.utils.KFNetworkUtils;
import com.da.lon.wang.xlg.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RedirectHostTest {

    @Test
    public void pictureMessageFileIsDownloadedFollowingARedirect() throws Exception {
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/msg/42", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/files/42.jpg");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/files/42.jpg", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
        server.start();
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appkefu/42.jpg");
            file.delete();
            new KFNetworkUtils().downloadFile(RuntimeEnvironment.getApplication(), base + "/msg/42", file.getPath());
            TestSupport.waitFor(() -> file.length() == picture.length);
            assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void extraRedirectsFollowedOnlyOnTheFirstFourResponses() throws Exception {
        RedirectStrategy handler = new RedirectHost().getRedirectStrategy();
        HttpPost form = new HttpPost("http://127.0.0.1/form");
        HttpContext post = new BasicHttpContext();
        post.setAttribute(ExecutionContext.HTTP_REQUEST, form);
        HttpResponse found = new BasicHttpResponse(HttpVersion.HTTP_1_1, 302, "Found");
        assertFalse(handler.isRedirected(form, new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), post));
        assertTrue(handler.isRedirected(form, found, post));
        assertTrue(handler.isRedirected(form, new BasicHttpResponse(HttpVersion.HTTP_1_1, 301, "Moved"), post));
        assertTrue(handler.isRedirected(form, found, post));
        assertFalse(handler.isRedirected(form, found, post));
        assertTrue(handler.isRedirected(form, new BasicHttpResponse(HttpVersion.HTTP_1_1, 303, "See Other"), post));
    }
}
