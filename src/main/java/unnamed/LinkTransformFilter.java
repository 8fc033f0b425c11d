/*
 * Linkify transform filter for chat text. It logs each matched link and returns the whole match,
 * ignoring the url argument, so the link target is exactly the matched text.
 */
package unnamed;

import android.text.util.Linkify;

import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.utils.KFLog;

import java.util.regex.Matcher;

public class LinkTransformFilter implements Linkify.TransformFilter{
    final ChatAdapter chat;

    public LinkTransformFilter(ChatAdapter chat) {
        this.chat = chat;
    }

    @Override
    public String transformUrl(Matcher match, String url) {
        KFLog.d(match.group(0));
        return match.group(0);
    }
}
