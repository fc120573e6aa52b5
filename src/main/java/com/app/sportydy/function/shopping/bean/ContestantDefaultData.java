/*
 * Response envelope whose data is a single ContestantInfo.
 */
package com.app.sportydy.function.shopping.bean;

public class ContestantDefaultData {
    public int errno;
    public String errmsg;
    public ContestantInfo data;
}
