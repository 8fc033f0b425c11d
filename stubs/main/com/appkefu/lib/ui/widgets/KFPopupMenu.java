// Stand-in for the customer-service chat SDK's KFPopupMenu (outside code no registry serves): a popup list of text items;
// tapping an item closes the popup and starts that item's screen.
package com.appkefu.lib.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import unnamed.PopupMenuAdapter;

public class KFPopupMenu extends PopupWindow {

    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<CharSequence> items = new ArrayList<CharSequence>();
    private final ArrayList<Intent> intents = new ArrayList<Intent>();
    private final PopupMenuAdapter adapter;

    public KFPopupMenu(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adapter = new PopupMenuAdapter(this);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                KFPopupMenu.this.context.startActivity(intents.get(position));
            }
        });
        setContentView(listView);
        setWidth((int) (150 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Adds an item: its text, and the screen that a tap on it opens. */
    public void addItem(CharSequence text, Intent intent) {
        items.add(text);
        intents.add(intent);
        adapter.notifyDataSetChanged();
    }

    public static ArrayList<CharSequence> getItems(KFPopupMenu menu) {
        return menu.items;
    }

    public static LayoutInflater getInflater(KFPopupMenu menu) {
        return menu.inflater;
    }

    public static Context getMenuContext(KFPopupMenu menu) {
        return menu.context;
    }
}
