/*
 * Response with three product lists in data, hotList, travelList and matchList, all of the same
 * ListBean shape: id, name, picture, recommendValue and detailType.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class GoodRecommendData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public List<ListBean> hotList;
        public List<ListBean> travelList;
        public List<ListBean> matchList;

        public static class ListBean {
            public int id;
            public String name;
            public String picUrl;
            public int recommendValue;
            public int detailType;
        }
    }
}
