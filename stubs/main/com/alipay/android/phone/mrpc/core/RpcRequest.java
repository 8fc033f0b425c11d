// Stand-in for a request type of Alipay's RPC core (outside code no registry serves): the url and
// the reset flag of one call.
package com.alipay.android.phone.mrpc.core;

public class RpcRequest {
    private final String url;
    private final boolean reset;

    public RpcRequest(String url, boolean reset) {
        this.url = url;
        this.reset = reset;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReset() {
        return reset;
    }
}
