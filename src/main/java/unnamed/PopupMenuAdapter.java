/*
 * List adapter that shows a popup menu's items as rows. The count, the items and the row text all
 * come from the menu's item list, and row views are recycled through a holder kept in each view's
 * tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.appkefu.lib.ui.widgets.KFPopupMenu;
import com.appkefu.lib.ui.widgets.KFResUtil;

public final class PopupMenuAdapter extends BaseAdapter {
    
    final KFPopupMenu menu;

    public PopupMenuAdapter(KFPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return KFPopupMenu.getItems(this.menu).size();
    }

    @Override
    public Object getItem(int position) {
        return KFPopupMenu.getItems(this.menu).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        // A new row is inflated from the popup item layout, which is looked up by resource name at
        // run time, and gets a holder whose label is found once. A recycled row reuses its stored
        // holder.
        if(convertView == null) {
            LayoutInflater inflater = KFPopupMenu.getInflater(this.menu);
            int layoutId = KFResUtil.getResofR(KFPopupMenu.getMenuContext(this.menu)).getLayout("appkefu_popup_menu_item");
            // With a null parent, the layout params of the layout's root are not applied against
            // the list.
            View itemView = inflater.inflate(layoutId, null);
            holder = new MenuItemHolder(this);
            itemView.setTag(holder);
            holder.label = (TextView)itemView.findViewById(KFResUtil.getResofR(KFPopupMenu.getMenuContext(this.menu)).getId("appkefu_menu_item_textView"));
            convertView = itemView;
        } else {
            holder = (MenuItemHolder)convertView.getTag();
        }

        CharSequence text = KFPopupMenu.getItems(this.menu).get(position);
        holder.label.setText(text);

        return convertView;
    }
}
