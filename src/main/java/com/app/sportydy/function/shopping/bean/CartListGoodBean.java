/*
 * One cart row, which is a leaf node: getChildNode returns null. OrderOperationActivity sends its
 * id as the cartId when a coupon is set. It opens the coupon dialog for this row only when coupons
 * is not empty.
 */
package com.app.sportydy.function.shopping.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class CartListGoodBean extends BaseNode {
    public int id;
    public int goodsId;
    public int productId;
    public int detailType;
    public String goodsName;
    public String picUrl;
    public List<Specification> specifications;
    public String scheduledDate;
    public String matchStartTime;
    public int number;
    public String price;
    public boolean isChecked;
    public int isOnSale;
    public List<GoodCoupon> coupons;

    public static class Specification {
        public String specification;
        public String value;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
