package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.function.shopping.bean.ProductDetailResponce

/**
 * Spec choice of a product detail: each group holds at most one chosen value, a value can be
 * chosen while some product in stock carries it together with the values chosen in the other
 * groups, and a full choice picks that product (productChoosed) and its text (uiSelected).
 */
open class ProductSpecSelector(protected val data: ProductDetailResponce.DetailData) {

    fun initSpecState() {
        refresh()
    }

    fun onSpecChanged() {
        refresh()
    }

    /** Whether the product can be offered at all; the plain product detail needs stock. */
    protected open fun isAvailable(product: ProductDetailResponce.DetailData.ProductComposite): Boolean =
        product.stock > 0

    private fun refresh() {
        val specs = data.specificationList.orEmpty()
        val chosen = specs.map { spec -> spec.valueList?.firstOrNull { it.choosed }?.value }
        val products = data.productList.orEmpty().filter { isAvailable(it) }
        specs.forEachIndexed { index, spec ->
            spec.valueList?.forEach { value ->
                value.canChoose = products.any { product ->
                    val values = product.specifications.orEmpty()
                    values.contains(value.value) &&
                            chosen.withIndex().all { (i, c) -> i == index || c == null || values.contains(c) }
                }
            }
        }
        val product = if (chosen.any { it == null }) null
        else products.firstOrNull { product -> chosen.all { product.specifications.orEmpty().contains(it) } }
        data.productChoosed = product
        data.uiSelected = if (product == null) null else "已选：" + chosen.joinToString(" ")
    }
}
