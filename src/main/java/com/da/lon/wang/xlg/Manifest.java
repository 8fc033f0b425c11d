/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.da.lon.wang.xlg;

public final class Manifest {
    public static final class permission {
        public static final String xlg = "getui.permission.GetuiService.com.da.lon.wang.xlg";
    }
}
