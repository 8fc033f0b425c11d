/*
 * Reply with code and message; its result type declares no fields, so it carries no data.
 */
package com.da.lon.wang.xlg.bean;

public class ResultBean {
    public String code;
    public String message;

    public PicResult result;

    public class PicResult{

    }
}
