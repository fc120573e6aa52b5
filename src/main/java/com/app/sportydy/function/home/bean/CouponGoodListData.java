/*
 * Response carrying a plain list of products in data, beside errno and errmsg.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class CouponGoodListData {
    public int errno;
    public String errmsg;
    public List<ProductDataBean> data;
}
