/*
 * Payment reply: code and message, plus a result with the pay string and return and cancel URLs.
 */
package com.da.lon.wang.xlg.bean;

public class AliPayBean {
    public class AliPayResult{
        public String alipaystr;
        public String return_url;
        public  String cancel_url;
    }
    public String code;
    public String message;

    public AliPayResult result;
}
