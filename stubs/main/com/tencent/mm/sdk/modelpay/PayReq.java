// Stand-in for the WeChat SDK's PayReq (outside code no registry serves): the order that the app
// hands to IWXAPI.sendReq; the stand-in answers it with a PayResp (unpaid unless a test sets
// WXAPIFactory.payErrCode).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
