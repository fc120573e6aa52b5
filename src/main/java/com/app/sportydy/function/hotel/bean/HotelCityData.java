package com.app.sportydy.function.hotel.bean;

public class HotelCityData {
    public boolean success;
    public int code;
    public String message;
    public Object result;

    public boolean isSuccess() {
        return success;
    }
}
