/*
 * Reply to a code request, whose result carries the phone verification code as a string.
 */
package com.da.lon.wang.xlg.bean;

public class PhoneConfirmBean {

    public class PhoneConfirmResult{
        public String phone_vercode;
    }
    public String code;

    public String message;
    public PhoneConfirmResult result;
}
