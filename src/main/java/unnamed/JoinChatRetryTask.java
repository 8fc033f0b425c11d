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
        // While A is positive and B is false, a join request is sent whenever A is a multiple of
        // 3. D is then reposted after 1000 ms, and a is called with A - 1.
        if (KFChatActivity.A(activity) > 0 && !KFChatActivity.B(activity))
        {
            KFLog.d(String.valueOf(KFChatActivity.A(activity)));

            // 每3秒重新请求一次会话
            if ((KFChatActivity.A(activity) % 3 == 0))
            {
                KFAPIs.joinChatSession(KFChatActivity.i(activity), XmppTag.getInstance(activity.getApplicationContext())
                        .getNickname(), activity);
            }
            KFChatActivity.C(activity).postDelayed(KFChatActivity.D(activity), 1000);
            KFChatActivity.a(activity, KFChatActivity.A(activity) - 1);
        } else if (KFChatActivity.A(activity) == 0 && !(KFChatActivity.B(activity)))
        {
            KFChatActivity.C(activity).post(KFChatActivity.E(activity));
        }
    }
}
