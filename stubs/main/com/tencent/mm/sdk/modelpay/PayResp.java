// Stand-in for the WeChat SDK's PayResp (outside code no registry serves): the answer to a PayReq
// in the intent of the app's WXPayEntryActivity; errCode 0 paid, -1 failed, -2 cancelled.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5;
    }
}
