package com.app.sportydy.function.news.bean;

import java.util.List;

public class TopicInfoData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String title;
        public String picUrl;
    }
}
