package com.app.sportydy.function.home.bean;

import java.util.List;

public class ProductItemListData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public int total;
        public List<ProductDataBean> items;
    }
}
