/*
 * Built in HotelInfoActivity.showRoomInfo with numOfRooms 1; guestNames is left unset there.
 */
package com.app.sportydy.function.hotel.bean;

/** Request body. */
public class OrderCreateParams {
    public String hotelId;
    public String roomId;
    public String checkInDate;
    public String checkOutDate;
    public int numOfRooms;
    public String contactName;
    public String contactMobile;
    public String guestNames;
}
