package unnamed;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;

import java.util.ArrayList;
import java.util.Collections;

class MessageHistoryLoader implements Runnable
{
    final HistoryRefreshTask loader;

    MessageHistoryLoader(HistoryRefreshTask loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        int numMessages = KFChatActivity.j(loader.listener.activity).size();
        // The current list size is passed to getMessages together with i and F, so the query
        // depends on how many messages are already loaded.
        ArrayList<KFChatEntity> txChatActivities = KFChatActivity.h(loader.listener.activity).getMessages(
                KFChatActivity.i(loader.listener.activity), numMessages, KFChatActivity.F(loader.listener.activity));

        for (int i = 0; i < txChatActivities.size(); i++)
        {
            KFChatActivity.j(loader.listener.activity).add(txChatActivities.get(i));
        }

        // Loaded rows are appended at the end, and sorting puts them back in order. KFChatEntity
        // must be Comparable for this call to work.
        Collections.sort(KFChatActivity.j(loader.listener.activity));
        loader.listener.activity.m.notifyDataSetChanged();
        // refresh->complete
        loader.listener.activity.a.onRefreshComplete();
    }
}
