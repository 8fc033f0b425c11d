// Stand-in for a request type of Alipay's RPC core (outside code no registry serves): the url,
// the body and a reset flag of one call.
package com.alipay.android.phone.mrpc.core;

public class aa {
    private final String url;
    private final byte[] body;
    private final boolean reset;

    public aa(String url, byte[] body, boolean reset) {
        this.url = url;
        this.body = body;
        this.reset = reset;
    }

    public String a() {
        return url;
    }

    public byte[] b() {
        return body;
    }

    public boolean c() {
        return reset;
    }
}
