// Stand-in for the RPC service of Alipay's RPC core (outside code no registry serves): wraps each
// request in the project's RpcRequestWrapper and hands it to the context's transport.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import unnamed.RpcRequestWrapper;

public class RpcService {
    private final Context context;

    public RpcService(Context context) {
        this.context = context;
    }

    public static Context getContext(RpcService service) {
        return service.context;
    }

    public RpcCall call(RpcRequest request) {
        RpcCall call = new RpcRequestWrapper(this, request);
        call.getTransport().execute(call);
        return call;
    }
}
