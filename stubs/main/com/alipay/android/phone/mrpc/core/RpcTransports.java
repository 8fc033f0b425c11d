// Stand-in for the transport factory of Alipay's RPC core (outside code no registry serves): one
// transport per application context.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class RpcTransports {
    private static final Map<Context, RpcTransport> transports = new HashMap<Context, RpcTransport>();

    public static synchronized RpcTransport getTransport(Context context) {
        RpcTransport transport = transports.get(context);
        if (transport == null) {
            transport = new RpcTransport(context);
            transports.put(context, transport);
        }
        return transport;
    }
}
