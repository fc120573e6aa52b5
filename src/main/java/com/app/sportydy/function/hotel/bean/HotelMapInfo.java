/*
 * Copied field by field from a hotel detail and sent to HotelMapActivity as the Serializable extra
 * "info".
 */
package com.app.sportydy.function.hotel.bean;

import java.io.Serializable;

public class HotelMapInfo implements Serializable {
    public String nameCn;
    public String addressCn;
    public String cityNameCn;
    public String countryNameCn;
    public String longitude;
    public String latitude;
}
