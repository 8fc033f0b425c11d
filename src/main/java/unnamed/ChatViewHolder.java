/*
 * Holds the views of one chat row so the adapter can reuse them instead of looking them up again;
 * showAvatar starts as true for each new holder.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
    public TextView dateText;
    public ImageView avatar;
    public TextView nameText;
    public TextView contentText;
    public TextView timeText;
    public ProgressBar sendProgress;
    public ImageView sendFailIcon;

    public boolean showAvatar = true;
}
