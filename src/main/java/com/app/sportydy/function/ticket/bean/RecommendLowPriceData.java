/*
 * Holds a response of low-price routes: city codes and names, price text, raw and display flight
 * time, cabin class and passenger type. ItemLowPriceData groups these entries into grid rows.
 */
package com.app.sportydy.function.ticket.bean;

import java.util.List;

public class RecommendLowPriceData {
    public boolean success;
    public String message;
    public List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public int cabinClass;
        public int passengerType;
        public String arrCityCode;
        public String depCityCode;
        public String flightTime;
        public String depCityName;
        public String arrCityName;
        public String price;
        public String showFlightTime;
    }
}
