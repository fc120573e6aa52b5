/*
 * Carries a flight search: departure and arrival airports, departure time, cabin class and
 * passenger type.
 */
package com.app.sportydy.function.ticket.bean.request;

/** Request body. */
public class TicketSelectRequest {
    public String departureAirport;
    public String arrivalAirport;
    public String departureTime;
    public int cabinClass;
    public int passengerType;
}
