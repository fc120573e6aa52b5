package com.app.sportydy.function.shopping.bean;

public class CartListData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Object data;
}
