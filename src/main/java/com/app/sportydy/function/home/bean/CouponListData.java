/*
 * Coupon list response read by CouponPresenter, which passes it on only when errno is 0. Amounts
 * are BigDecimal, times stay strings as sent, and isShow is set by the list view, not the server.
 */
package com.app.sportydy.function.home.bean;

import java.math.BigDecimal;
import java.util.List;

public class CouponListData {
    public int errno;
    public String errmsg;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public BigDecimal discount;
        public BigDecimal minMoney;
        public String startTime;
        public String endTime;
        public String couponNo;
        /** row expanded (view state) */
        public boolean isShow;
    }
}
