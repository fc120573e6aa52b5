/*
 * Read by EventListPresenter: errno 0 means success, otherwise errmsg is shown; data holds the
 * entries.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class ActivityInfoData {
    public int errno;
    public String errmsg;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String title;
        public String picUrl;
    }
}
