/*
 * Detail response read by HotelInfoActivity. Result holds the header fields and rooms, and its
 * Room type is reused on its own as the answer of a single-room query.
 */
package com.app.sportydy.function.hotel.bean;

import java.util.List;

public class HotelDetailData {
    public boolean success;
    public String message;
    public Result result;

    public boolean isSuccess() {
        return success;
    }

    public static class Result {
        public int hotelId;
        public String nameCn;
        public String addressCn;
        public String cityNameCn;
        public String countryNameCn;
        /**
         * A string; HotelInfoActivity parses it to a float and shows 0 stars when it is not
         * numeric.
         */
        public String starRating;
        public String hotelUrl;
        public String phone;
        /**
         * Longitude and latitude stay strings and are copied unchanged into HotelMapInfo.
         */
        public String longitude;
        public String latitude;
        public List<Room> rooms;

        public static class Room {
            public int roomId;
            public String roomName;
            public String price;
            public String bedType;
            public String area;
            public String breakfast;
        }
    }
}
