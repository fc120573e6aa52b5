/*
 * Response for a list of flight orders. result is the list itself; each entry summarises a row
 * with its route, date, flight, amount as a string, and the order, refund and change status codes.
 */
package com.app.sportydy.function.order.bean;

import java.util.List;

public class FlightOrderListData {
    public boolean success;
    public int code;
    public String message;
    public List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public String outOrderNo;
        public String mergeOutOrderNo;
        public String logo;
        public String depCity;
        public String arrCity;
        public String depDate;
        public String depName;
        public String flightNo;
        public String orderAmount;
        public int orderStatus;
        public int refundStatus;
        public int changeStatus;
    }
}
