// Stand-in for the customer-service chat SDK's KFFAQActivity (outside code no registry serves): asks for a workgroup's FAQ
// sections (extra "workgroup") and lists those that arrive.
package com.appkefu.lib.ui.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appkefu.lib.ui.adapter.FAQSectionAdapter;
import com.appkefu.lib.ui.entity.KFFAQSectionEntity;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.da.lon.wang.xlg.R;

import java.util.ArrayList;

import unnamed.FaqSectionReceiver;

public class KFFAQActivity extends Activity {

    private View loadingView;
    private final ArrayList<KFFAQSectionEntity> sectionList = new ArrayList<KFFAQSectionEntity>();
    private FAQSectionAdapter sectionAdapter;
    private FaqSectionReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appkefu_faq);
        ((TextView) findViewById(R.id.appkefu_faq_title)).setText(R.string.appkefu_faq_title);
        loadingView = findViewById(R.id.appkefu_faq_loading);
        sectionAdapter = new FAQSectionAdapter(this, sectionList);
        ((ListView) findViewById(R.id.appkefu_faq_list)).setAdapter(sectionAdapter);
        receiver = new FaqSectionReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.appkefu.lib.action.FAQ_SECTION_RECEIVED"));
        XmppAccountManager.getInstance(this).queryFaq(getIntent().getStringExtra("workgroup"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static View getLoadingView(KFFAQActivity activity) {
        return activity.loadingView;
    }

    public static ArrayList<KFFAQSectionEntity> getSectionList(KFFAQActivity activity) {
        return activity.sectionList;
    }

    public static FAQSectionAdapter getSectionAdapter(KFFAQActivity activity) {
        return activity.sectionAdapter;
    }
}
