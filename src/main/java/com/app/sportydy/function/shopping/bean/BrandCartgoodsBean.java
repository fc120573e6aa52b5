/*
 * A brand node whose child nodes are its cart goods. getChildNode returns cartList itself through
 * an unchecked cast, so it returns null when cartList is null.
 */
package com.app.sportydy.function.shopping.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class BrandCartgoodsBean extends BaseNode {
    public int brandId;
    public String brandName;
    public String brandPicUrl;
    public List<CartListGoodBean> cartList;

    @SuppressWarnings("unchecked")
    @Override
    public List<BaseNode> getChildNode() {
        return (List<BaseNode>) (List<?>) cartList;
    }
}
