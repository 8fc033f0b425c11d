/*
 * Gathers app-wide strings: the site base URL and the page URLs built on it, local image folder
 * paths, login service pieces, action names for app events, and server method names grouped under
 * MethodName.
 */
package com.da.lon.wang.xlg.constants;

public class XLGConstants {

    /**
     * Every url_ page constant below is built on this base, so changing it moves all of them; it
     * ends with a slash so page names can be appended directly.
     */
    public static final String URL = "http://m.shop.example/";//现网URL

    public static final String FILE_PATH="xlg/images";

    public static final String FILE_PAHT="/xlg";

    public static final String SECRET = "YOUR_SECRET";

    public static final String API = "Login";

    public static final String URL_HEAD = "Mobile?service=Login_";

    /**
     * These action names use a reverse-domain form, and each value is distinct so the events can
     * be told apart.
     */
    public static final String WX_PAY_SUCCESS="com.xlg.wx.pay.success";

    public static final String REPLAY_SUCCESS="com.xlg.repaly.success";

    public static final String WX_SUCCESS="com.xlg.wx.login.success";

    public static final String REGIST_SUCCESS="com.xlg.regist.success";
    //首页
    public static final String url_home = URL;
    //我的
    public static final String url_mine = URL+"Member-index";
    //购物车
    public static final String url_cart = URL + "Cart-disp";
    //修改密码
    public static final String url_modify_password = URL+"Public-Forgot";
    //参与活动
    public static final String url_party = URL+"party-index";
    public static class MethodName {
        /**
         * 注册
         */
        public static final String REGIST = "reguser";
        /**
         * 登录
         */
        public static final String LOGIN = "userapi";
        /**
         * 自动登录
         */
        public static final String AUTOLOGIN = "autologin";
        /**
         * 检测最新版本
         */
        public static final String UPDATE = "upgrade";
        /**
         * 发送手机验证码
         */
        public static final String PHONE_CONFIRM="sendCode";
    }
}
