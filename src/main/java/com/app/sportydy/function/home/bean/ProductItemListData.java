package com.app.sportydy.function.home.bean;

public class ProductItemListData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Object data;
}
