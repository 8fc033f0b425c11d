// Stand-in for the transport factory of Alipay's RPC core (outside code no registry serves): one
// transport per application context.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class l {
    private static final Map<Context, ab> transports = new HashMap<Context, ab>();

    public static synchronized ab a(Context context) {
        ab transport = transports.get(context);
        if (transport == null) {
            transport = new ab(context);
            transports.put(context, transport);
        }
        return transport;
    }
}
