/*
 * Response to cancelling a hotel order: a success flag, code, message and an untyped result.
 */
package com.app.sportydy.function.order.bean;

public class HotelOrderCancelResponse {
    public boolean success;
    public int code;
    public String message;
    public Object result;

    public boolean isSuccess() {
        return success;
    }
}
