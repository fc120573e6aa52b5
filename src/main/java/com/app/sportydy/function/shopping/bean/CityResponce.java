/*
 * Region list reply. CityChooseActivity handles a tapped item by its myType: 1, 2 or 3.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class CityResponce {
    public int errno;
    public String errmsg;
    public List<AddressData> data;

    public static class AddressData {
        public int id;
        public String name;
        public int myType;
    }
}
