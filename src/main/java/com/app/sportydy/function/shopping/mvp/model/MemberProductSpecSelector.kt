package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.function.shopping.bean.ProductDetailResponce

/**
 * Spec choice of products booked by date (travel): the stock is per day in the price calendar,
 * so every listed product can be chosen.
 */
class MemberProductSpecSelector(data: ProductDetailResponce.DetailData) : ProductSpecSelector(data) {

    override fun isAvailable(product: ProductDetailResponce.DetailData.ProductComposite): Boolean = true
}
