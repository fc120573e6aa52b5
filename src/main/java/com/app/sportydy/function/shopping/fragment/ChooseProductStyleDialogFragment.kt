/*
 * Gets its product detail bean from newInstance, lists the bean's specification groups in a
 * ProductStyleAdapter and registers itself as the bean's observer. A purchase count is kept here
 * and mirrored into the bean's number field. Every change to the count goes through changeCount,
 * which clamps it and redraws the price, stock, chosen-spec text and count; changes come from the
 * plus and minus buttons, from a bean notification, or from the end of view setup. Confirm closes
 * the dialog and then runs the listener.
 */
package com.app.sportydy.function.shopping.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.adapter.ProductStyleAdapter
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.PreferenceManager
import java.util.Observable
import java.util.Observer

/**
 * Bottom dialog of the product detail: spec choice and count. It watches the bean, so a spec change
 * redraws the groups and shows the chosen product's price and stock.
 */
class ChooseProductStyleDialogFragment : DialogFragment(), Observer {

    /**
     * Set only by newInstance; while it is null, onViewCreated returns before any view is wired.
     */
    private var productBean: ProductDetailBean? = null
    private var confirmListener: (() -> Unit)? = null
    private var styleAdapter: ProductStyleAdapter? = null
    private var count = 1

    fun setOnConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_choose_product_style, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bean = productBean ?: return
        val adapter = ProductStyleAdapter(bean)
        styleAdapter = adapter
        val recycler = view.findViewById<RecyclerView>(R.id.recycle_styles)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        bean.data?.specificationList?.let { adapter.setNewInstance(it) }
        bean.addObserver(this)
        // The starting count comes from the bean, so reopening the dialog on the same bean keeps
        // the last count; a missing or non-numeric value gives 1.
        count = bean.data?.number?.toIntOrNull() ?: 1
        view.findViewById<View>(R.id.bt_add).setOnClickListener { changeCount(count + 1) }
        view.findViewById<View>(R.id.bt_reduce).setOnClickListener { changeCount(count - 1) }
        view.findViewById<View>(R.id.btn_close_dialog).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_sure).setOnClickListener {
            dismiss()
            confirmListener?.invoke()
        }
        // Runs once after setup to clamp the starting count and fill the labels.
        changeCount(count)
    }

    /** The count stays between 1 and the stock of the chosen product. */
    private fun changeCount(wanted: Int) {
        val data = productBean?.data ?: return
        // With no chosen product the cap is 1, so the count can only be 1 until a spec is picked.
        val stock = data.productChoosed?.stock ?: 1
        count = wanted.coerceAtMost(stock).coerceAtLeast(1)
        // Written back before the view check, so the bean keeps the count even when there is no
        // view.
        data.number = count.toString()
        val v = view ?: return
        val product = data.productChoosed
        v.findViewById<TextView>(R.id.tv_product_price).text = "¥" + if (product == null) {
            DisplayUtils.formatPrice(data.info?.retailPrice)
        } else {
            // Members see the variant's memberPrice, everyone else its price.
            DisplayUtils.formatPrice(if (PreferenceManager.getInstance().isMember()) product.memberPrice else product.price)
        }
        v.findViewById<TextView>(R.id.tv_stock_num).text = if (product == null) "请选择规格" else "库存${product.stock}件"
        v.findViewById<TextView>(R.id.tv_choosed_style).text = data.uiSelected ?: ""
        v.findViewById<TextView>(R.id.tv_count).text = count.toString()
    }

    /**
     * Runs on each notifyChanged of the bean. It re-clamps the count against the new product's
     * stock, so a count of 5 with a new stock of 2 gives 2, and then it redraws the spec groups.
     */
    override fun update(o: Observable?, arg: Any?) {
        changeCount(count)
        styleAdapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // The animation is set only when newInstance got true.
            if (arguments?.getBoolean("cp_enable_anim") == true) setWindowAnimations(R.style.BottomDialogAnimation)
        }
    }

    companion object {
        fun newInstance(enableAnim: Boolean, bean: ProductDetailBean): ChooseProductStyleDialogFragment =
            ChooseProductStyleDialogFragment().apply {
                productBean = bean
                arguments = Bundle().apply { putBoolean("cp_enable_anim", enableAnim) }
            }
    }
}
