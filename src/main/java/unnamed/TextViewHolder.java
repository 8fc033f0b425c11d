/*
 * Keeps one TextView for a list row so the view is looked up only once.
 */
package unnamed;

import android.widget.TextView;

public class TextViewHolder {
    public TextView textView;
}
