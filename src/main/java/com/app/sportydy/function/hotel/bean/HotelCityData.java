/*
 * City list response: each entry carries a display name, its pinyin spelling and the code used in
 * queries.
 */
package com.app.sportydy.function.hotel.bean;

import java.util.List;

public class HotelCityData {
    public boolean success;
    public int code;
    public String message;
    public List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public String name;
        public String pinyin;
        public String code;
    }
}
