/*
 * Cart request fields, all strings except the nullable Integer isChecked.
 */
package com.app.sportydy.function.shopping.bean;

public class AddCartParams {
    public String productId;
    public String goodsId;
    public String number;
    public String scheduledDate;
    public String ids;
    public Integer isChecked;
}
