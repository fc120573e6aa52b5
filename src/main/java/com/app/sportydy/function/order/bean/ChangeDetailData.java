/*
 * Response for a flight change order: a success flag with code and message, and in result the
 * change's order number, price to pay, status, the new flight's route, times and airline, and the
 * time of each stage.
 */
package com.app.sportydy.function.order.bean;

public class ChangeDetailData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    /**
     * Returns the public success field unchanged.
     */
    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public String changeOrderNo;
        public float payPrice;
        /** 10 review, 20 to pay, 30 done, 40/50 failed */
        public int orderStatus;
        /** yyyy-MM-dd HH:mm */
        public String depDate;
        public String arrDate;
        public String depCity;
        public String arrCity;
        public String depName;
        public String arrName;
        public int meal;
        public String airlineLogo;
        public String airlineName;
        public String flightNo;
        public String planeCnName;
        public String addTime;
        public String payTime;
        public String successTime;
        public String failedTime;
    }
}
