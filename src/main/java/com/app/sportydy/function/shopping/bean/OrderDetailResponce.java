/*
 * Server answer for one order: a status code and message, then the order with its prices as
 * strings, its times, the consignee's contact and the goods it holds.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class OrderDetailResponce {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public OrderBean data;

    public static class OrderBean {
        public int id;
        public String orderSn;
        /**
         * orderStatus is a numeric code; orderStatusText is the text to show for it.
         */
        public int orderStatus;
        public String orderStatusText;
        public String actualPrice;
        public String goodsPrice;
        public String freightPrice;
        public String couponPrice;
        public String addTime;
        public String payTime;
        public String consignee;
        public String mobile;
        public String address;
        public String message;
        public int detailType;
        public List<OrderGood> goodsList;
    }
}
