/*
 * Finishes the chat activity held by its ChatEventReceiver when the OK button of the agent-quit
 * dialog is tapped.
 */
package unnamed;

import android.content.DialogInterface;

class AgentQuitClickListener implements DialogInterface.OnClickListener
{
    final ChatEventReceiver receiver;

    AgentQuitClickListener(ChatEventReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        receiver.activity.finish();
    }
}
