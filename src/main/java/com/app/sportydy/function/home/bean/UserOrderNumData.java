/*
 * Order counts per state; NewMainCenterFragment shows unpaid, unship and refund as text.
 */
package com.app.sportydy.function.home.bean;

public class UserOrderNumData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public int unpaid;
        public int unship;
        public int refund;
    }
}
