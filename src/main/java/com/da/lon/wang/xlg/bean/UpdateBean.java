/*
 * Version-check reply whose result gives the version name and code, the forced and upgrade flags,
 * a URL and explain text, all as strings.
 */
package com.da.lon.wang.xlg.bean;

public class UpdateBean {
    public String code;
    public String message;
    public UpdateResult result;
    public class UpdateResult{
        public String versionName;
        public String versionCode;
        public String isForced;
        public String isUpgrade;
        public String url;
        public String explain;
    }
}
