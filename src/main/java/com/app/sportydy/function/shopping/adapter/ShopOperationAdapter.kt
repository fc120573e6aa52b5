/*
 * Renders the order-operation list of brands and goods; brand rows reuse BrandProvider, and goods
 * rows use OperationGoodsProvider, which adds coupon state.
 */
package com.app.sportydy.function.shopping.adapter

import com.app.sportydy.R
import com.app.sportydy.function.shopping.adapter.provider.BrandProvider
import com.app.sportydy.function.shopping.adapter.provider.OperationGoodsProvider
import com.app.sportydy.function.shopping.bean.BrandCartgoodsBean
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class ShopOperationAdapter : BaseNodeAdapter() {
    init {
        // Taps on the ll_discounts coupon area are routed to the adapter's child-click listener.
        addChildClickViewIds(R.id.ll_discounts)
        addNodeProvider(BrandProvider())
        addNodeProvider(OperationGoodsProvider())
    }

    /**
     * Uses the same mapping as the cart: 1 pairs with BrandProvider, 2 pairs with
     * OperationGoodsProvider, and anything else gets -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is BrandCartgoodsBean -> 1
            is CartListGoodBean -> 2
            else -> -1
        }
    }
}
