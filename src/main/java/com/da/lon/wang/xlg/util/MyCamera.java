/*
 * Adds a name, UID, account and password to Camera, all fixed at construction; only the UID and
 * password can be read back through getters.
 */
package com.da.lon.wang.xlg.util;

import com.tutk.IOTC.Camera;

/**
 * 一台摄像头：名称、UID、账号和密码
 */
public class MyCamera extends Camera {
    private final String name;
    private final String uid;
    private final String account;
    private final String password;

    public MyCamera(String name, String uid, String account, String password) {
        this.name = name;
        this.uid = uid;
        this.account = account;
        this.password = password;
    }

    public String getUID() {
        return uid;
    }

    public String getPassword() {
        return password;
    }
}
