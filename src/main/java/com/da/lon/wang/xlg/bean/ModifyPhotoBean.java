/*
 * Photo-change reply that carries only a status code and a message.
 */
package com.da.lon.wang.xlg.bean;

public class ModifyPhotoBean {
    public String code;

    public String message;
}
