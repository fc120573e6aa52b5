package com.app.sportydy.function.welfare.bean;

public class WelfareData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Object data;
}
