package com.app.sportydy.function.welfare.bean;

public class WelfareDetailData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public int id;
        public String title;
        public String picUrl;
        public String content;
    }
}
