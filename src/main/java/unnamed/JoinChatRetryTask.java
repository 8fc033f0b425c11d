package unnamed;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.lib.xmpp.XmppTag;

public class JoinChatRetryTask implements Runnable
{
    final KFChatActivity activity;

    public JoinChatRetryTask(KFChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // While retries remain and no answer came, a join request is sent whenever the retry count
        // is a multiple of 3. The task is then reposted after 1000 ms with one retry fewer.
        if (KFChatActivity.getRetries(activity) > 0 && !KFChatActivity.isAnswered(activity))
        {
            KFLog.d(String.valueOf(KFChatActivity.getRetries(activity)));

            // 每3秒重新请求一次会话
            if ((KFChatActivity.getRetries(activity) % 3 == 0))
            {
                KFAPIs.joinChatSession(KFChatActivity.getChatTarget(activity), XmppTag.getInstance(activity.getApplicationContext())
                        .getNickname(), activity);
            }
            KFChatActivity.getHandler(activity).postDelayed(KFChatActivity.getJoinRetry(activity), 1000);
            KFChatActivity.setRetries(activity, KFChatActivity.getRetries(activity) - 1);
        } else if (KFChatActivity.getRetries(activity) == 0 && !(KFChatActivity.isAnswered(activity)))
        {
            KFChatActivity.getHandler(activity).post(KFChatActivity.getTimeout(activity));
        }
    }
}
