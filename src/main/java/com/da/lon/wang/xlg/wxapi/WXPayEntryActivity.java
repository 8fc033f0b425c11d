/*
 * Receives intents from the WeChat SDK, passes them to an IWXAPI created in onCreate, and closes
 * itself once the SDK has called back or declined the intent. A payment response becomes a
 * broadcast carrying its errCode as a string; every other callback just finishes.
 */
package com.da.lon.wang.xlg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.da.lon.wang.xlg.constants.XLGConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把支付结果（errCode）广播给首页后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent rather than the one that first
        // created the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only PayResp is broadcast, so other response types close the screen with no notice.
        if (resp instanceof PayResp) {
            Intent intent = new Intent(XLGConstants.WX_PAY_SUCCESS);
            intent.putExtra("errCode", String.valueOf(resp.errCode));
            sendBroadcast(intent);
        }
        finish();
    }
}
