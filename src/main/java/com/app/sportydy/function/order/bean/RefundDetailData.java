/*
 * Refund of one flight order: status, reason code and remark, amount as a string, and the apply,
 * success and failure times that FlightReFundDetailActivity turns into steps.
 */
package com.app.sportydy.function.order.bean;

import com.app.sportydy.function.ticket.bean.PassengerListBean;

import java.util.List;

public class RefundDetailData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public String outOrderNo;
        /**
         * Read by FlightReFundDetailActivity: 30 success, 40 failure, anything else in progress.
         */
        public int refundStatus;
        public int reason;
        public String remark;
        public String refundAmount;
        public String applyTime;
        public String successTime;
        public String failedTime;
        public List<PassengerListBean> passengerList;
    }
}
