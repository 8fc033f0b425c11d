/*
 * Clickable link inside a robot reply that sends a command for the chat target and echoes a line
 * into the chat activity. The action string picks the command: "01" joins the robot chat, "02"
 * joins a human chat session under the stored nickname, and any other value is sent as a robot
 * query. The adapter's Context is used to make the API calls and, cast to KFChatActivity, to
 * append the message.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.ui.widgets.KFResUtil;
import com.appkefu.lib.xmpp.XmppTag;

public class RobotLinkSpan extends ClickableSpan {
    final ChatAdapter chat;
    String action;
    String text;

    public RobotLinkSpan(ChatAdapter chat, String action, String text) {
        super();
        this.chat = chat;
        this.action = action;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        // action must be non-null, because equals is called on it.
        if(action.equals("01")){
            KFAPIs.robotJoinChat(ChatAdapter.getChatTarget(chat), ChatAdapter.getContext(chat));
            String tipText =
                    ChatAdapter.getContext(chat).getString(KFResUtil.getResofR(ChatAdapter.getContext(chat)).getString(("appkefu_robot_get_default")));
            ((KFChatActivity)ChatAdapter.getContext(chat)).appendMessage(tipText, true);
        }else if(action.equals("02")){
            KFAPIs.joinChatSession(ChatAdapter.getChatTarget(chat), XmppTag.getInstance(ChatAdapter.getContext(chat)).getNickname(), ChatAdapter.getContext(chat));
            String tipText =
                    ChatAdapter.getContext(chat).getString(KFResUtil.getResofR(ChatAdapter.getContext(chat)).getString(("appkefu_robot_is_routing_human_service")));
            ((KFChatActivity)ChatAdapter.getContext(chat)).appendMessage(tipText, true);
        }else{
            // Here the action itself is the query, and the span's own text is what gets appended,
            // so the chat shows the option the user picked.
            KFAPIs.robotQueryAnswer(ChatAdapter.getChatTarget(chat), action, ChatAdapter.getContext(chat));
            ((KFChatActivity)ChatAdapter.getContext(chat)).appendMessage(text, true);
        }
    }

    /**
     * The link is drawn with the paint's linkColor and an underline, so it looks like a standard
     * link.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
