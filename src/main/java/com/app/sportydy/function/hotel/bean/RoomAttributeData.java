/*
 * One icon-and-text pair on a room card; HotelInfoActivity builds three per room, for bed type,
 * area and breakfast.
 */
package com.app.sportydy.function.hotel.bean;

public class RoomAttributeData {
    public int attributeImage;
    public String attributeName;

    public RoomAttributeData(int attributeImage, String attributeName) {
        this.attributeImage = attributeImage;
        this.attributeName = attributeName;
    }
}
