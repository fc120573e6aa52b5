/*
 * Facility names of one hotel; HotelInfoActivity joins them with two spaces for display.
 */
package com.app.sportydy.function.hotel.bean;

import java.util.List;

public class HotelFacilityData {
    public boolean success;
    public String message;
    public List<String> result;

    public boolean isSuccess() {
        return success;
    }
}
