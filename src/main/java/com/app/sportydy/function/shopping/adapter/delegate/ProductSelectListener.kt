/*
 * Callback through which MatchItemDelegate reports the product composite whose buy button was
 * tapped.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import com.app.sportydy.function.shopping.bean.ProductDetailResponce

interface ProductSelectListener {
    fun onProductSelect(product: ProductDetailResponce.DetailData.ProductComposite)
}
