// Stand-in for the WeChat SDK's IWXAPIEventHandler (outside code no registry serves): what
// IWXAPI.handleIntent hands the answer to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
