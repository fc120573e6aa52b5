/*
 * Single-room answer; its result has the same Room shape as the rooms of HotelDetailData.
 */
package com.app.sportydy.function.hotel.bean;

public class RoomInfoData {
    public boolean success;
    public String message;
    public HotelDetailData.Result.Room result;

    public boolean isSuccess() {
        return success;
    }
}
