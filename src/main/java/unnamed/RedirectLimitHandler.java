/*
 * HTTP redirect handler that counts every redirect decision. For the first four decisions, it also
 * follows 301 and 302 responses that the default handler declines.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class RedirectLimitHandler extends DefaultRedirectHandler {
    final RedirectHost host;
    int redirectCount;

    RedirectLimitHandler(RedirectHost host) {

        this.host = host;
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse response, HttpContext context)
    {
        // The count goes up on every call, including calls that end without a redirect, so it
        // counts decisions rather than redirects actually followed.
        redirectCount++;

        // also follow 301/302 for the first few redirects when the default handler declines
        boolean result = super.isRedirectRequested(response, context);
        if (result == false)
        {
            // From the fifth call on, only the default answer is used. For example, the fifth call
            // sees a count of 5 and fails this test.
            if (redirectCount < 5)
            {
                int code = response.getStatusLine().getStatusCode();
                if (code == HttpStatus.SC_MOVED_PERMANENTLY
                        || code == HttpStatus.SC_MOVED_TEMPORARILY)
                {
                    result = true;
                }
            }
        }
        return result;
    }
}
