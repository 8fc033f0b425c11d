/*
 * Plain holder for openid, nickname and headimgurl strings, with no logic.
 */
package com.da.lon.wang.xlg.wxapi;

public class WXUserInfoBean {

    public String openid;

    public String nickname;

    public String headimgurl;
}
