/*
 * Auto-login reply: code and message, plus a result holding the user id and key.
 */
package com.da.lon.wang.xlg.bean;

public class AutoLoginBean {

    public class AutoLoginResult{
        public String id;
        public String user_key;
    }
    public String code;

    public String message;
    public AutoLoginResult result;
}
