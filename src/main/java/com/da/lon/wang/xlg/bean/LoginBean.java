/*
 * Login reply: code and message, plus a result with the user's id, name, key and email.
 */
package com.da.lon.wang.xlg.bean;

public class LoginBean {

    public class LoginResult{
        public String id;
        public String userName;
        public String user_key;
        public String email;
    }
    public String code;

    public String message;
    public LoginResult result;
}
