package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class GolfCityData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public List<City> data;

    public static class City {
        public String name;
        public String code;
        public String pinyin;
    }
}
