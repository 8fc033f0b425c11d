package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP client of the chat's file downloads: follows 301/302 also where the default handler
 * declines (RedirectLimitHandler) and keeps connections alive three minutes (FixedKeepAliveStrategy).
 */
public class RedirectHost extends DefaultHttpClient {

    public RedirectHost() {
        super();
        setRedirectHandler(new RedirectLimitHandler(this));
        setKeepAliveStrategy(new FixedKeepAliveStrategy(this));
    }
}
