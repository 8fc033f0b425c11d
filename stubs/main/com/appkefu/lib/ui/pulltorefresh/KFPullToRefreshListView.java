// Stand-in for the customer-service chat SDK's KFPullToRefreshListView (outside code no registry serves): a pull-to-refresh
// ListView (the chat's message list).
package com.appkefu.lib.ui.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import unnamed.OverscrollListView;

public class KFPullToRefreshListView extends KFPullToRefreshBase {

    public KFPullToRefreshListView(Context context) {
        this(context, null);
    }

    public KFPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = Build.VERSION.SDK_INT >= 9 ? new OverscrollListView(this, context, attrs) : new InternalListView(this, context, attrs);
        listView.setId(View.NO_ID);
        return listView;
    }

    public void scrollToBottom() {
        ListView listView = (ListView) refreshableView;
        listView.setSelection(listView.getCount() - 1);
    }

    public static class InternalListView extends ListView {

        public InternalListView(KFPullToRefreshListView listView, Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
