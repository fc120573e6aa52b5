/*
 * A product row shared by several list responses; prices are doubles, while dates and matchStatus
 * stay strings as the server sends them.
 */
package com.app.sportydy.function.home.bean;

public class ProductDataBean {
    public int id;
    public int goodsId;
    public int detailType;
    public String name;
    public String brandName;
    public String brandId;
    public String picUrl;
    public double retailPrice;
    public double memberPrice;
    public String updateTime;
    public int sales;
    public String applyStartDate;
    public String matchStatus;
    public int applyEndDiffDay;
}
