/*
 * Response whose data holds a total count and one page of products in items.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class SearchGoodData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public int total;
        public List<ProductDataBean> items;
    }
}
