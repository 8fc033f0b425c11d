/*
 * Handler bound to the Looper of the thread that creates it, receiving messages for the network
 * utilities. Every what value, including 1, falls through with no action.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.appkefu.lib.utils.KFNetworkUtils;

public class NetworkHandler extends Handler {
    
    final KFNetworkUtils utils;
    
    public NetworkHandler(KFNetworkUtils utils){
        super();
        this.utils = utils;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
            default:
        }
    }
}
