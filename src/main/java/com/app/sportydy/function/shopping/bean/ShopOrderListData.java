package com.app.sportydy.function.shopping.bean;

public class ShopOrderListData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Object data;
}
