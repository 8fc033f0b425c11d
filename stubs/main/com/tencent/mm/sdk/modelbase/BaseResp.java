// Stand-in for the WeChat SDK's BaseResp (outside code no registry serves): the answer that the
// stand-in WeChat puts into the intent of the app's entry activity (errCode 0 = done, -2 =
// cancelled), read back by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;

    /** 1 = auth (SendAuth.Resp), 5 = pay (PayResp). */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wxapi_resp_type", getType());
        bundle.putInt("wxapi_resp_errcode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxapi_resp_errcode");
    }
}
