package unnamed;

/**
 * Started on its own thread by a pull of the chat list; hands the loading of older messages to the
 * chat screen's main thread.
 */
public class HistoryRefreshTask implements Runnable
{
    final LoadHistoryRefreshListener listener;

    public HistoryRefreshTask(LoadHistoryRefreshListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.runOnUiThread(new MessageHistoryLoader(this));
    }
}
