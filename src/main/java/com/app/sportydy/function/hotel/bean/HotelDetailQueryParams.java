/*
 * Filled by HotelInfoActivity.loadInitialData; both dates are yyyy-MM-dd strings.
 */
package com.app.sportydy.function.hotel.bean;

/** Body of /api/ticket/hotel/detail. */
public class HotelDetailQueryParams {
    public String hotelId;
    public String cityCode;
    public String checkInDate;
    public String checkOutDate;
}
