// Stand-in for the customer-service chat SDK's KFViewCompat (outside code no registry serves): posts a runnable for the next animation frame.
package com.appkefu.lib.ui.pulltorefresh.internal;

import android.os.Build;
import android.view.View;

public class KFViewCompat {

    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16L);
        }
    }
}
