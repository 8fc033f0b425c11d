/*
 * Plain holder for an access_token and openid pair, with no logic.
 */
package com.da.lon.wang.xlg.wxapi;

public class WXOauthBean {

    public String access_token;

    public String openid;
}
