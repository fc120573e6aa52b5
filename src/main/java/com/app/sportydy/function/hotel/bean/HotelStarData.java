package com.app.sportydy.function.hotel.bean;

/** One star level of the price/star dialog. */
public class HotelStarData {
    public int star;
    public String starText;

    public HotelStarData(int star, String starText) {
        this.star = star;
        this.starText = starText;
    }
}
