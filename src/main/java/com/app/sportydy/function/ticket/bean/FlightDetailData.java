package com.app.sportydy.function.ticket.bean;

public class FlightDetailData {
    public boolean success;
    public int code;
    public String message;
    public Object result;

    public boolean isSuccess() {
        return success;
    }
}
