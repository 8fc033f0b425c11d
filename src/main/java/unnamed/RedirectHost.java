package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * HTTP client of the chat's file downloads: follows 301/302 also where the default handler
 * declines (RedirectLimitHandler) and keeps connections alive three minutes (FixedKeepAliveStrategy).
 * Its pooled connections let several downloads run at once.
 */
public class RedirectHost extends DefaultHttpClient {

    public RedirectHost() {
        super(new PoolingClientConnectionManager());
        setRedirectHandler(new RedirectLimitHandler(this));
        setKeepAliveStrategy(new FixedKeepAliveStrategy(this));
    }
}
