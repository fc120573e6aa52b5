/*
 * Holds a flight detail response whose result carries the bookable seats of one flight as
 * FlightSeatBean entries.
 */
package com.app.sportydy.function.ticket.bean;

import java.util.List;

public class FlightDetailData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public List<FlightSeatBean> flightSeats;
    }
}
