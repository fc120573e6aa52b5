/*
 * Shows the shopping cart as a node tree in which BrandCartgoodsBean nodes render through
 * BrandProvider and CartListGoodBean nodes render through CartGoodsProvider.
 */
package com.app.sportydy.function.shopping.adapter

import com.app.sportydy.R
import com.app.sportydy.function.shopping.adapter.provider.BrandProvider
import com.app.sportydy.function.shopping.adapter.provider.CartGoodsProvider
import com.app.sportydy.function.shopping.bean.BrandCartgoodsBean
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class ShopCartAdapter : BaseNodeAdapter() {
    init {
        addNodeProvider(BrandProvider())
        addNodeProvider(CartGoodsProvider())
        // Taps on the delete icon and on both checkboxes go to the adapter's child-click listener
        // rather than being handled inside the provider.
        addChildClickViewIds(R.id.iv_del_good)
        addChildClickViewIds(R.id.cb_pic_goods)
        addChildClickViewIds(R.id.cb_select_good)
    }

    /**
     * The returned values must match the providers' itemViewType values: 1 for BrandProvider and 2
     * for CartGoodsProvider. Any other node gets -1, which no provider here declares.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is BrandCartgoodsBean -> 1
            is CartListGoodBean -> 2
            else -> -1
        }
    }
}
