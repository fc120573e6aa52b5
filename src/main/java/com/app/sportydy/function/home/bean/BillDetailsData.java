/*
 * Wallet flow response that reports status through success, code and message rather than errno;
 * isSuccess returns success, and each item carries a creation time, a flow type and its amount as
 * a string.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class BillDetailsData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public List<ItemsBean> items;

        public static class ItemsBean {
            public long createTime;
            /** 1 recharge, 2 spend, 3 refund */
            public int flowType;
            public String amount;
        }
    }
}
