// Stand-in for the WeChat SDK's IWXAPI (outside code no registry serves), made by WXAPIFactory.
// sendReq answers as WeChat would by starting the app's <package>.wxapi.WXEntryActivity (auth) or
// <package>.wxapi.WXPayEntryActivity (pay) with the response in the intent; handleIntent(intent,
// handler) hands that response to handler.onResp. Pay is billing and answers UNPAID (errCode -2)
// unless a test sets WXAPIFactory.payErrCode (e.g. to 0, paid).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
