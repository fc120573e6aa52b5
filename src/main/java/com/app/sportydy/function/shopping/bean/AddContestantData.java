/*
 * Response envelope with errno, errmsg and a nullable Integer data.
 */
package com.app.sportydy.function.shopping.bean;

public class AddContestantData {
    public int errno;
    public String errmsg;
    public Integer data;
}
