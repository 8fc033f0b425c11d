// Stand-in for the WeChat SDK's BaseReq (outside code no registry serves): a request the app
// hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
