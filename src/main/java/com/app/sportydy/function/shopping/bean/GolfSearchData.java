/*
 * Search reply with a total count and items. Each item has an id, name and picture, with distance
 * and two prices held as strings.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class GolfSearchData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public int total;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int id;
            public String name;
            public String picUrl;
            public String distance;
            public String retailPrice;
            public String memberPrice;
        }
    }
}
