/*
 * Row holder that caches a popup menu row's label TextView.
 */
package unnamed;

import android.widget.TextView;

final class MenuItemHolder {
    
    TextView label;
    final PopupMenuAdapter adapter;

    MenuItemHolder(PopupMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
