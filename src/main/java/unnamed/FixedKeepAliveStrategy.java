/*
 * Keep-alive policy for Apache HttpClient connections. It ignores the response and the context and
 * always returns 180000 ms, three minutes, as the time an idle connection may be reused.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

final class FixedKeepAliveStrategy implements ConnectionKeepAliveStrategy {
    
    final RedirectHost owner;

    FixedKeepAliveStrategy(RedirectHost owner) {
        this.owner = owner;
    }

    public final long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        return 180000L;
    }
}
