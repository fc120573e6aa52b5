package com.app.sportydy.function.shopping.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.sportydy.R
import com.app.sportydy.function.shopping.fragment.ShopCartFragment

/**
 * The cart on a screen of its own (opened from a product detail): the cart tab's fragment.
 */
class ShopCartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_cart)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, ShopCartFragment()).commit()
        }
    }
}
