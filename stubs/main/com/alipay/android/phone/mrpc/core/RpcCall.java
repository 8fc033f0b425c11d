// Stand-in for an interface of Alipay's RPC core (outside code no registry serves): one call as
// the transport sees it (url, transport, request, flag).
package com.alipay.android.phone.mrpc.core;

public interface RpcCall {
    String getUrl();

    RpcTransport getTransport();

    RpcRequest getRequest();

    boolean isReset();
}
