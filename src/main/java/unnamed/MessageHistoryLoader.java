package unnamed;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;

import java.util.ArrayList;
import java.util.Collections;

class MessageHistoryLoader implements Runnable
{
    final HistoryRefreshTask task;

    MessageHistoryLoader(HistoryRefreshTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        int numMessages = KFChatActivity.getMessageList(task.listener.activity).size();
        // The current list size is passed to getMessages with the chat target and page size, so
        // the query depends on how many messages are already loaded.
        ArrayList<KFChatEntity> olderMessages = KFChatActivity.getMessageHelper(task.listener.activity).getMessages(
                KFChatActivity.getChatTarget(task.listener.activity), numMessages, KFChatActivity.getPageSize(task.listener.activity));

        for (int i = 0; i < olderMessages.size(); i++)
        {
            KFChatActivity.getMessageList(task.listener.activity).add(olderMessages.get(i));
        }

        // Loaded rows are appended at the end, and sorting puts them back in order. KFChatEntity
        // must be Comparable for this call to work.
        Collections.sort(KFChatActivity.getMessageList(task.listener.activity));
        task.listener.activity.adapter.notifyDataSetChanged();
        // refresh->complete
        task.listener.activity.listView.onRefreshComplete();
    }
}
