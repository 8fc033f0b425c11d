/*
 * Delayed check on one sent message. If its stored send status is still 1, the status is changed
 * to 3, and the activity's message list is reloaded from the message helper, sorted and redrawn
 * through the adapter.
 */
package unnamed;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.utils.KFLog;

import java.util.ArrayList;
import java.util.Collections;

public class MessageStatusUpdater implements Runnable {
    final KFChatActivity activity;
    private final String messageId;

    public MessageStatusUpdater(KFChatActivity activity, String messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        KFLog.d("timerDelayUpdateMsgSendStatus");
        // Any status other than 1 leaves both the database and the on-screen list unchanged.
        if(KFChatActivity.getMessageHelper(activity).getMessageSendstatusWith(messageId) == 1){
            KFChatActivity.getMessageHelper(activity).updateMessageSendstatus(messageId, 3);//更新消息发送状态数据库
            //刷新页面
            int looptime = KFChatActivity.getMessageList(activity).size();
            // The size is read before clearing so that the reload fetches the same number of
            // messages. For example, 20 shown messages leads to getMessages(target, 0, 20).
            KFChatActivity.getMessageList(activity).clear();
            ArrayList<KFChatEntity> newerData = KFChatActivity.getMessageHelper(activity).getMessages(KFChatActivity.getChatTarget(activity), 0, looptime);
            for(int j=0;j<newerData.size();j++){
                KFChatEntity entity = newerData.get(j);
                KFChatActivity.getMessageList(activity).add(entity);
            }
            // Sorting uses KFChatEntity's natural ordering, so the displayed order does not depend
            // on the order in which the helper returned the rows.
            Collections.sort(KFChatActivity.getMessageList(activity));
            //数据变更，刷新页面
            activity.adapter.notifyDataSetChanged();
        }
    }
}
