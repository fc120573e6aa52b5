/*
 * Every cart action (load, check, uncheck, delete) is one API call whose answer is the whole cart,
 * and change hands that answer to show. show rebuilds the brand list, the select-all box, the
 * checked count and the total, so no cart state besides checkedCount is kept here. Other screens
 * trigger a reload through CartInstance's listener, which this fragment sets in initView and
 * clears in onDestroyView.
 */
package com.app.sportydy.function.shopping.fragment

import android.view.View
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.shopping.activity.OrderOperationActivity
import com.app.sportydy.function.shopping.adapter.ShopCartAdapter
import com.app.sportydy.function.shopping.bean.AddCartParams
import com.app.sportydy.function.shopping.bean.BrandCartgoodsBean
import com.app.sportydy.function.shopping.bean.CartListData
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.function.shopping.mvp.model.ShoppingModel
import com.app.sportydy.function.shopping.mvp.presenter.ShoppingPresenter
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.hammera.common.baseUI.BaseView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_shop_cart.*

/**
 * The cart tab: goods grouped by brand; check goods (one, a brand's, all), delete, and check out the
 * checked goods to the order confirmation. Totals come from the server with every answer.
 */
class ShopCartFragment : SportBaseFragment<ShoppingModel, BaseView, ShoppingPresenter>(), BaseView {
    private val adapter = ShopCartAdapter()
    // Count of checked goods taken from the last server answer.
    private var checkedCount = 0

    override fun getLayoutId(): Int = R.layout.fragment_shop_cart

    override fun getLoadingTarget(): Any = base_refresh

    override fun initView() {
        base_recycler.adapter = adapter
        base_refresh.setEnableLoadMore(false)
        base_refresh.setOnRefreshListener { loadCart() }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (val node = adapter.data[position]) {
                is CartListGoodBean -> if (view.id == R.id.iv_del_good) {
                    // Deletion sends the ids with no checked flag.
                    change(getPresenter()?.api?.deleteFromCart(params(listOf(node), null)))
                } else {
                    // Tapping a good flips only that good, whether it is on sale or not.
                    change(getPresenter()?.api?.checkCartItems(params(listOf(node), !node.isChecked)))
                }
                is BrandCartgoodsBean -> check(node.cartList)
            }
        }
        tv_all.setOnClickListener {
            // Select all covers every goods row present in the adapter's data.
            check(adapter.data.filterIsInstance<CartListGoodBean>())
        }
        tv_pay_all.setOnClickListener {
            // Checkout is refused with a toast while nothing is checked; otherwise the order
            // screen opens with cart id "0".
            if (checkedCount == 0) ToastUtils.showToast("请选择商品")
            else IntentUtils.createBuilder(requireContext(), OrderOperationActivity::class.java).putExtra("cartid", "0").start()
        }
        CartInstance.getInstance().setCartListener { loadCart() }
    }

    override fun loadInitialData() {
        loadCart()
    }

    /** The current cart each time the page comes back on screen. */
    override fun reloadsOnResume() = true

    private fun loadCart() {
        // When logged out, nothing is requested and the list stays as it was.
        if (!PreferenceManager.getInstance().isLoggedIn()) return
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0).toString()
        change(getPresenter()?.api?.getCart(userId))
    }

    /** Checks the goods on sale among these, or unchecks them all when they are all checked already. */
    private fun check(goods: List<CartListGoodBean>) {
        val onSale = goods.filter { it.isOnSale == 1 }
        if (onSale.isEmpty()) return
        // Checks them all when any on-sale good is unchecked and unchecks them all when all are
        // checked: with 3 on sale and 2 checked, all 3 are sent with flag 1.
        change(getPresenter()?.api?.checkCartItems(params(onSale, !onSale.all { it.isChecked })))
    }

    private fun params(goods: List<CartListGoodBean>, checked: Boolean?): AddCartParams {
        val params = AddCartParams()
        // Ids are joined with commas, so goods 12 and 15 give "12,15".
        params.ids = goods.joinToString(",") { it.id.toString() }
        // null stays null, true becomes 1 and false becomes 0.
        params.isChecked = checked?.let { if (it) 1 else 0 }
        return params
    }

    private fun change(source: Observable<CartListData>?) {
        getPresenter()?.request(source) { show(it) }
    }

    private fun show(t: CartListData) {
        finishSmartRefreshLayout()
        // A nonzero errno or missing data goes to onError and leaves the screen as it was.
        if (t.errno != 0 || t.data == null) {
            onError(t.errmsg)
            return
        }
        val brands = t.data.brandCartgoods ?: emptyList()
        adapter.setList(brands)
        val goods = brands.flatMap { it.cartList ?: emptyList() }.filter { it.isOnSale == 1 }
        // Off-sale goods are ignored, and an empty cart leaves select-all unchecked.
        tv_all.isChecked = goods.isNotEmpty() && goods.all { it.isChecked }
        checkedCount = t.data.cartTotal?.checkedGoodsCount ?: 0
        tv_all_price.text = t.data.cartTotal?.checkedGoodsAmount ?: "0"
        // The go-shopping hint shows only when there are no brands.
        tv_go_shop.visibility = if (brands.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        CartInstance.getInstance().removeCartListener()
        super.onDestroyView()
    }
}
