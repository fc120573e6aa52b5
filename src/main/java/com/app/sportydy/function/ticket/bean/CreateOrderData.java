/*
 * Holds the order-creation response. Its result carries the order numbers, the amount as text, the
 * remaining pay time in milliseconds and the route shown by PlaneTicketOrderPayActivity.
 */
package com.app.sportydy.function.ticket.bean;

import java.io.Serializable;

public class CreateOrderData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    /** The order to pay, handed to the pay screen as extra "dataBean". */
    public static class ResultBean implements Serializable {
        public String mergeOutOrderNo;
        public String outOrderNo;
        public String payAmount;
        public long lastTime;
        public String depCity;
        public String arrCity;
        public String depDate;
        public String flightNo;
    }
}
