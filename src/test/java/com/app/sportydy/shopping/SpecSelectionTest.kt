/*
 * Unit-tests the two spec selectors without any screen. Each test gets a fresh DetailData with the
 * specs 颜色 (红, 蓝) and 尺码 (S, M) and three products. A test marks values as chosen on those shared
 * objects and calls onSpecChanged, then reads canChoose, productChoosed and uiSelected back from
 * the same objects.
 */
package com.app.sportydy.shopping

import com.app.sportydy.function.shopping.bean.ProductDetailResponce.DetailData
import com.app.sportydy.function.shopping.mvp.model.MemberProductSpecSelector
import com.app.sportydy.function.shopping.mvp.model.ProductSpecSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Spec choice: values left choosable, the product (price, stock) a full choice picks. */
class SpecSelectionTest {
    private fun spec(name: String, vararg values: String) = DetailData.Specification().apply {
        this.name = name
        valueList = values.map { v -> DetailData.Specification.Value().apply { value = v; canChoose = true } }
    }

    private fun product(id: Int, stock: Int, price: Float, vararg values: String) = DetailData.ProductComposite().apply {
        this.id = id; this.stock = stock; this.price = price; specifications = values.toList()
    }

    private val data = DetailData().apply {
        specificationList = listOf(spec("颜色", "红", "蓝"), spec("尺码", "S", "M"))
        // Product 2 (红 M) has stock 0. So once 红 is chosen, ProductSpecSelector must make M
        // unchoosable, while MemberProductSpecSelector keeps M choosable and picks product 2.
        productList = listOf(product(1, 2, 99f, "红", "S"), product(2, 0, 109f, "红", "M"), product(3, 5, 119f, "蓝", "M"))
    }

    /**
     * Finds a value by its text across all specs; each text occurs only once in this data.
     */
    private fun value(v: String) = data.specificationList!!.flatMap { it.valueList!! }.first { it.value == v }

    @Test
    fun choiceLeavesOnlyCombinationsInStock() {
        val selector = ProductSpecSelector(data)
        value("红").choosed = true
        selector.onSpecChanged()
        assertTrue(value("S").canChoose)
        assertFalse(value("M").canChoose)
        assertTrue(value("蓝").canChoose)
        assertNull(data.productChoosed)
        value("S").choosed = true
        selector.onSpecChanged()
        assertEquals(1, data.productChoosed!!.id)
        assertEquals(99f, data.productChoosed!!.price)
        assertEquals("已选：红 S", data.uiSelected)
    }

    @Test
    fun datedProductsIgnoreTheOverallStock() {
        value("红").choosed = true
        value("M").choosed = true
        MemberProductSpecSelector(data).onSpecChanged()
        assertEquals(2, data.productChoosed!!.id)
        assertTrue(value("M").canChoose)
    }
}
