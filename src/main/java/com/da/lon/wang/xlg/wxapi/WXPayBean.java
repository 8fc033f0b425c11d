/*
 * Plain holder for a code, a message and a nested result of payment-call strings, with no logic.
 */
package com.da.lon.wang.xlg.wxapi;

public class WXPayBean {
    /**
     * Inner, not static, so each WXPayResult instance belongs to an enclosing WXPayBean.
     */
    public class WXPayResult {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String return_url;
        public String cancel_url;
    }
    public String code;
    public String message;

    public WXPayResult result;
}
