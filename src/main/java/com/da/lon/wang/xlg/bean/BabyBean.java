/*
 * Bare reply that carries only a status code and a message string.
 */
package com.da.lon.wang.xlg.bean;

public class BabyBean {

    public String code;

    public String message;
}
