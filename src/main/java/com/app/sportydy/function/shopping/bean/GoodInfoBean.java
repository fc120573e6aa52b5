/*
 * Goods display fields: name, prices as strings, unit, sales count and selected time.
 */
package com.app.sportydy.function.shopping.bean;

public class GoodInfoBean {
    public String name;
    public String retailPrice;
    public String memberPrice;
    public String unit;
    public int sales;
    public boolean isScheduleDate;
    public String selectTime;
    public String selectProText;
}
