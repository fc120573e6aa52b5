/*
 * Search filters, Serializable so the whole set can be put into an Intent or Bundle; price bounds
 * and star rating are strings.
 */
package com.app.sportydy.function.hotel.bean;

import java.io.Serializable;

/** Body of /api/ticket/hotel/search. */
public class HotelQueryParams implements Serializable {
    public String sort;
    public String order;
    public String longitude;
    public String latitude;
    public String currentLocation;
    public String cityCode;
    public String keyword;
    public String checkInDate;
    public String checkOutDate;
    public String startPrice;
    public String finishPrice;
    public String starRating;
    /**
     * Paging starts at page 1 with 10 hotels per page unless a caller changes it.
     */
    public Integer pageNo = 1;
    public Integer pageSize = 10;
}
