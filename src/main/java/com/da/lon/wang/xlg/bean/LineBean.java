/*
 * Reply with code and message, and a result that holds a single URL.
 */
package com.da.lon.wang.xlg.bean;

public class LineBean {
    public String code;
    public String message;

    public LineResult result;

    public class LineResult{
        public String url;
    }
}
