package unnamed;

import android.widget.TextView;

/**
 * Another single-TextView row holder kept with the list item's view.
 */
public class TextViewHolder2 {
    public TextView textView;
}
