// Stand-in for the customer-service chat SDK's KFFAQDetailActivity (outside code no registry serves): asks for an FAQ
// section's items (extras "id", "content") and lists those that arrive.
package com.appkefu.lib.ui.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appkefu.lib.ui.entity.KFFAQEntity;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.da.lon.wang.xlg.R;

import java.util.ArrayList;

import unnamed.FaqItemViewHolder;
import unnamed.FaqItemsReceiver;

public class KFFAQDetailActivity extends Activity {

    private View loadingView;
    private final ArrayList<KFFAQEntity> faqList = new ArrayList<KFFAQEntity>();
    private final BaseAdapter faqAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return faqList.size();
        }

        @Override
        public Object getItem(int position) {
            return faqList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return faqList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FaqItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(KFFAQDetailActivity.this).inflate(R.layout.appkefu_faq_item, parent, false);
                holder = new FaqItemViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.appkefu_faq_item_textView);
                convertView.setTag(holder);
            } else {
                holder = (FaqItemViewHolder) convertView.getTag();
            }
            KFFAQEntity entity = faqList.get(position);
            holder.textView.setText("问：" + entity.getQuestion() + "\n答：" + entity.getAnswer());
            return convertView;
        }
    };
    private FaqItemsReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appkefu_faq);
        ((TextView) findViewById(R.id.appkefu_faq_title)).setText(getIntent().getStringExtra("content"));
        loadingView = findViewById(R.id.appkefu_faq_loading);
        ((ListView) findViewById(R.id.appkefu_faq_list)).setAdapter(faqAdapter);
        receiver = new FaqItemsReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.appkefu.lib.action.FAQ_SECTION_ITEMS_RECEIVED"));
        XmppAccountManager.getInstance(this).queryFaqItems(getIntent().getStringExtra("id"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static View getLoadingView(KFFAQDetailActivity activity) {
        return activity.loadingView;
    }

    public static ArrayList<KFFAQEntity> getFaqList(KFFAQDetailActivity activity) {
        return activity.faqList;
    }

    public static BaseAdapter getFaqAdapter(KFFAQDetailActivity activity) {
        return activity.faqAdapter;
    }
}
