// Stand-in for the RPC service of Alipay's RPC core (outside code no registry serves): wraps each
// request in the project's RpcRequestWrapper and hands it to the context's transport.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import unnamed.RpcRequestWrapper;

public class h {
    private final Context context;

    public h(Context context) {
        this.context = context;
    }

    public static Context a(h service) {
        return service.context;
    }

    public g a(aa request) {
        g call = new RpcRequestWrapper(this, request);
        call.b().a(call);
        return call;
    }
}
