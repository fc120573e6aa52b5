/*
 * Response whose result holds two lists, first and second, of one EntranceBean shape carrying the
 * same id, url, name and forward fields as IconItemBean.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class HomeConfigData {
    public int errno;
    public String errmsg;
    public ResultBean result;

    public static class ResultBean {
        public List<EntranceBean> first;
        public List<EntranceBean> second;
    }

    public static class EntranceBean {
        public int id;
        public String url;
        public String name;
        public String forward;
    }
}
