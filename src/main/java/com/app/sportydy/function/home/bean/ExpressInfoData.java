/*
 * Response whose data.info is a list of entries, each a context text with a time string, beside
 * errno and errmsg.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class ExpressInfoData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public List<InfoBean> info;

        public static class InfoBean {
            public String context;
            public String time;
        }
    }
}
