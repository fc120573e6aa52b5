/*
 * Address list in the errno/errmsg envelope. OrderOperationActivity shows one Data's name, mobile
 * and detailedAddress.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class AddressResponce {
    public int errno;
    public String errmsg;
    public List<Data> data;

    public static class Data {
        public int id;
        public String name;
        public String mobile;
        /**
         * Boxed, so it can be null; the edit form treats null as not default.
         */
        public Boolean isDefault;
        public String detailedAddress;
        public String province;
        public String city;
        public String county;
        public String addressDetail;
    }
}
