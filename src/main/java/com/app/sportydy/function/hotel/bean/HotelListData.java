/*
 * Paged search response: a total count and the items of the current page. Price, distance and star
 * rating arrive as strings, not numbers.
 */
package com.app.sportydy.function.hotel.bean;

import java.util.List;

public class HotelListData {
    public boolean success;
    public String message;
    public Result result;

    public boolean isSuccess() {
        return success;
    }

    public static class Result {
        public int total;
        public List<Items> items;

        public static class Items {
            public int hotelId;
            public String nameCn;
            public String lowestPrice;
            public String distance;
            public String starRating;
            public String hotelUrl;
            public String addressCn;
        }
    }
}
