/*
 * Keeps the single TextView of one FAQ list row so the row can be reused.
 */
package unnamed;

import android.widget.TextView;

public class FaqItemViewHolder {
    public TextView textView;
}
