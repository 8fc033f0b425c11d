/*
 * Context-menu listener kept by the FAQ section adapter. When a menu is built, it only writes a
 * debug log line and adds no items to the menu.
 */
package unnamed;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;

import com.appkefu.lib.ui.adapter.FAQSectionAdapter;

public class ContextMenuListener implements View.OnCreateContextMenuListener {
    final FAQSectionAdapter adapter;

    public ContextMenuListener(FAQSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.d("", "setOnCreateContextMenuListener");
    }
}
