/*
 * Starts a new thread running HistoryRefreshTask each time the chat list is pulled to refresh, so
 * that work runs off the calling thread.
 */
package unnamed;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshBase;

public class LoadHistoryRefreshListener implements KFPullToRefreshBase.OnRefreshListener
{
    final KFChatActivity activity;

    public LoadHistoryRefreshListener(KFChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(KFPullToRefreshBase refreshView)
    {
        new Thread(new HistoryRefreshTask(this)).start();
    }
}
