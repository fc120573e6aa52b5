package com.app.sportydy.function.hotel.bean;

/** One price band of the price/star dialog; an empty bound is open. */
public class HotelPriceData {
    public String beginPrice;
    public String endPrice;
    public String priceStr;

    public HotelPriceData(String beginPrice, String endPrice, String priceStr) {
        this.beginPrice = beginPrice;
        this.endPrice = endPrice;
        this.priceStr = priceStr;
    }
}
