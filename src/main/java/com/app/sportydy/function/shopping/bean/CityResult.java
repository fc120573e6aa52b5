/*
 * Region pick with ids and names as strings, filled in level by level.
 */
package com.app.sportydy.function.shopping.bean;

public class CityResult {
    public String province;
    public String provinceName;
    public String city;
    public String cityName;
    public String district;
    public String districtName;
}
