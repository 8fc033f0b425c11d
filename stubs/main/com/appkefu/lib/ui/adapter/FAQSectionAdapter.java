// Stand-in for the customer-service chat SDK's FAQSectionAdapter (outside code no registry serves): the rows of the FAQ
// sections; a tap opens the section's items.
package com.appkefu.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.appkefu.lib.ui.entity.KFFAQSectionEntity;
import com.da.lon.wang.xlg.R;

import java.util.List;

import unnamed.ContextMenuListener;
import unnamed.FaqSectionClickListener;
import unnamed.TextViewHolder;

public class FAQSectionAdapter extends BaseAdapter {

    private final Context context;
    private final List<KFFAQSectionEntity> sections;

    public FAQSectionAdapter(Context context, List<KFFAQSectionEntity> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appkefu_faq_item, parent, false);
            holder = new TextViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.appkefu_faq_item_textView);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        KFFAQSectionEntity entity = sections.get(position);
        holder.textView.setText(entity.getContent());
        convertView.setOnClickListener(new FaqSectionClickListener(this, entity));
        convertView.setOnCreateContextMenuListener(new ContextMenuListener(this));
        return convertView;
    }

    public static Context getContext(FAQSectionAdapter adapter) {
        return adapter.context;
    }
}
