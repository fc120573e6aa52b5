/*
 * Paged response for hotel orders. result holds the total count and one page of ItemsBean rows.
 * Each row carries order numbers, status, stay dates, hotel and room, price, and flags for which
 * actions apply.
 */
package com.app.sportydy.function.order.bean;

import java.util.List;

public class HotelOrderReponse {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public int total;
        public List<ItemsBean> items;

        public static class ItemsBean {
            /**
             * Two identifiers: HotelOrderFragment deletes by hotelOrderSn, and cancels, pays and
             * refunds by orderNo.
             */
            public String orderNo;
            public String hotelOrderSn;
            public String statusText;
            public String checkInDate;
            public String checkOutDate;
            public String hotelName;
            public String hotelAddress;
            public String hotelImageUrl;
            public String roomName;
            public String orderPrice;
            public int numOfRooms;
            public boolean isDelete;
            public boolean isNotPayCancel;
            public boolean isPayCancel;
            public int status;

            public boolean isIsDelete() {
                return isDelete;
            }

            public boolean isIsNotPayCancel() {
                return isNotPayCancel;
            }
        }
    }
}
