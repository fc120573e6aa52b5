/*
 * Coupon row for a multi-type list. getItemType returns itemType, which is 1 unless changed.
 * canUse is boxed and can be null, unlike isSelect.
 */
package com.app.sportydy.function.shopping.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodCoupon implements MultiItemEntity {
    public int ucId;
    public String name;
    public String discount;
    public String minMoney;
    public String startTime;
    public String endTime;
    public String reason;
    public int isSelect;
    public Integer canUse;
    public int itemType = 1;

    @Override
    public int getItemType() {
        return itemType;
    }
}
