package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class ShopOrderListData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public int total;
        public List<OrderDetailResponce.OrderBean> items;
    }
}
