/*
 * Reply whose result is a plain string, next to its code and message.
 */
package com.da.lon.wang.xlg.bean;

/**
 * 场景音乐播放
 */
public class MusicSceneBean {
    public String result;
    public String code;
    public String message;
}
