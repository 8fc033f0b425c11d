// Stand-in for the transport of Alipay's RPC core (outside code no registry serves): a plain
// transport of one application context that keeps the calls handed to it and sends nothing.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RpcTransport {
    final Context context;
    private final List<RpcCall> calls = new ArrayList<RpcCall>();

    RpcTransport(Context context) {
        this.context = context;
    }

    public synchronized void execute(RpcCall call) {
        calls.add(call);
    }
}
