/*
 * Holds the code and message returned by a reply or topic upload.
 */
package com.da.lon.wang.xlg.imgupload;

public class ReplayBean {
    public String code;
    public String message;
}
