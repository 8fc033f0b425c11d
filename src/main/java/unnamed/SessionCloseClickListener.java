/*
 * Finishes the receiver's chat activity when OK is tapped on the session-closed dialog, ignoring
 * the reported button index.
 */
package unnamed;

import android.content.DialogInterface;

class SessionCloseClickListener implements DialogInterface.OnClickListener
{
    final ChatEventReceiver receiver;

    SessionCloseClickListener(ChatEventReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        receiver.activity.finish();
    }
}
