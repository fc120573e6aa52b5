/*
 * Cart reply holding goods grouped by brand, plus the count and the amount of the checked goods.
 * The amount is held as a string.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class CartListData {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public List<BrandCartgoodsBean> brandCartgoods;
        public CartTotal cartTotal;
    }

    public static class CartTotal {
        public int checkedGoodsCount;
        public String checkedGoodsAmount;
    }
}
