/*
 * Recommendation response grouped by event. Each ResultBean holds the event name, city, start
 * time, coordinates and stay dates, and lists hotels that carry their own price, distance and
 * dates.
 */
package com.app.sportydy.function.hotel.bean;

import java.util.List;

public class RecommendHotelData {
    public boolean success;
    public String message;
    public List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public String goodsName;
        public String cityname;
        public String matchStartTime;
        /**
         * Coordinates are strings, like the other location fields of these responses.
         */
        public String lat;
        public String lon;
        public String checkInDate;
        public String checkOutDate;
        public List<HotelBean> hotel;

        public static class HotelBean {
            public int hotelId;
            public String hotelUrl;
            public String hotelNameCn;
            public String starRating;
            public String price;
            public String distance;
            public String checkInDate;
            public String checkOutDate;
        }
    }
}
