// Stand-in for a request type of Alipay's RPC core (outside code no registry serves): the url and
// the reset flag of one call.
package com.alipay.android.phone.mrpc.core;

public class aa {
    private final String url;
    private final boolean reset;

    public aa(String url, boolean reset) {
        this.url = url;
        this.reset = reset;
    }

    public String a() {
        return url;
    }

    public boolean c() {
        return reset;
    }
}
