/*
 * Registration reply shaped like the login reply: code, message, and a result with id, name, key
 * and email.
 */
package com.da.lon.wang.xlg.bean;

public class RegistBean {

    public class RegistResult{
        public String id;
        public String userName;
        public String user_key;
        public String email;
    }
    public String code;

    public String message;
    public RegistResult result;
}
