/*
 * Place title and address, with longitude and latitude held as strings.
 */
package com.app.sportydy.function.shopping.bean;

public class GoodLocationData {
    public String title;
    public String address;
    public String lon;
    public String lat;
}
