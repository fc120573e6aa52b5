/*
 * Checkout reply rendered by OrderOperationActivity: brand groups, the checked address and four
 * amounts as strings. A null checkedAddress hides the address row.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class OperationData {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public List<BrandCartgoodsBean> brandCartgoods;
        public AddressResponce.Data checkedAddress;
        public String goodsTotalPrice;
        public String freightPrice;
        public String couponPrice;
        public String actualPrice;
    }
}
