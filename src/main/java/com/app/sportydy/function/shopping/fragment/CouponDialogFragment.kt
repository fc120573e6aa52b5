/*
 * Splits the coupons given through setCoupons into two adapters by canUse and shows both in one
 * list through a ConcatAdapter. Selection state lives on the coupon objects in their isSelect
 * field. Confirm passes the usable adapter's selected coupon to the listener without closing the
 * dialog.
 */
package com.app.sportydy.function.shopping.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ConcatAdapter
import com.app.sportydy.R
import com.app.sportydy.function.home.adapter.CouponUsedInvalidAdapter
import com.app.sportydy.function.home.adapter.CouponValidUsedAdapter
import com.app.sportydy.function.shopping.bean.GoodCoupon
import kotlinx.android.synthetic.main.dialog_coupon_select.*

/**
 * The coupons of one cart item: usable ones can be picked (one at a time, a second tap clears it),
 * the others are listed with the reason. Confirm hands the pick to the listener.
 */
class CouponDialogFragment : DialogFragment() {
    // Read once in onViewCreated, so it must be set before the view is created; left unset, both
    // lists are empty.
    private var coupons: List<GoodCoupon> = emptyList()
    private var listener: OnCouponSelectListener? = null

    fun setCoupons(coupons: List<GoodCoupon>) {
        this.coupons = coupons
    }

    fun setOnCouponSelectListener(listener: OnCouponSelectListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_coupon_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val usable = CouponValidUsedAdapter()
        val unusable = CouponUsedInvalidAdapter()
        // Only a canUse of 1 counts as usable; any other value, such as 0 or 2, goes to the
        // unusable list.
        usable.setList(coupons.filter { it.canUse == 1 })
        unusable.setList(coupons.filter { it.canUse != 1 })
        usable.setOnItemClickListener { _, _, position ->
            val coupon = usable.getItem(position)
            // Read before clearSelection runs, so the tapped coupon's prior state decides whether
            // it is set to 1 again.
            val select = coupon.isSelect != 1
            usable.clearSelection()
            if (select) coupon.isSelect = 1
            usable.notifyDataSetChanged()
        }
        // With view types not isolated, the two adapters share view type ids, and their view
        // holders can be reused across the joined list.
        list_coupon.adapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(), usable, unusable)
        tv_confirm.setOnClickListener { listener?.onCouponSelected(usable.getSelectedCoupon()) }
    }
}
