/*
 * Carries one flight order: insurance id, passenger ids as a single string, passenger type, total
 * amount, phone, route type, and the outbound and return seats. Each seat is located by city
 * codes, flight time, flight number, seat code and policy id.
 */
package com.app.sportydy.function.ticket.bean.request;

/** Body of api/ticket/flight/order/create. */
public class CreateTicketRequest {
    public int insuranceId;
    public String passengerIds;
    public int passengerType;
    public String orderAmount;
    public String phone;
    public String routeType;
    public SeatBean fromSeat;
    public SeatBean backSeat;

    public static class SeatBean {
        public String arrCityCode;
        public String depCityCode;
        public String flightTime;
        public String flightNo;
        public String seatCode;
        public String policyId;
    }
}
