/*
 * Its data carries isUpdate as an int, the versionUrl, and an isForcedUpdate flag.
 */
package com.app.sportydy.function.home.bean;

public class VersionCheckData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public int isUpdate;
        public String versionUrl;
        public boolean isForcedUpdate;
    }
}
