/*
 * Listens to the chat list's scrolling so that moving through messages closes the input surfaces
 * of the activity it was created with.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.utils.KFUtils;

public class ChatScrollListener implements AbsListView.OnScrollListener
{
    final KFChatActivity activity;

    public ChatScrollListener(KFChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Every scroll state change, including returning to idle, hides the soft keyboard and both
        // panels.
        KFUtils.showSysSoftKeybord(activity, false);
        activity.firstPanel.setVisibility(View.GONE);
        activity.secondPanel.setVisibility(View.GONE);
    }

    /**
     * onScroll is left empty, so position updates during a scroll do nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }
}
