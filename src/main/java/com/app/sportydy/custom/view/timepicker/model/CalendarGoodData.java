package com.app.sportydy.custom.view.timepicker.model;

/**
 * What a product offers on one day ("yyyy-MM-dd"): its price, and the least and most a buyer may take.
 */
public class CalendarGoodData {
    public int buyLimit;
    public int number;
    public Object productId;
    public String day;
    public Object price;
}
