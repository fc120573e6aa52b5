package com.app.sportydy.function.order.bean;

/** Posted when a flight order changed (1 cancelled/deleted, 4 refunded); order screens reload. */
public class FlightStatusEvent {
    public int status;

    public FlightStatusEvent(int status) {
        this.status = status;
    }
}
