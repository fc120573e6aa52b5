/*
 * A bottom dialog with two radio groups built in code from PRICES and STARS, each with a leading
 * '不限' button. On confirm, the position of each checked button maps back to a list entry, or to
 * null for the leading button, both go to the listener and the dialog closes. The star group shows
 * only when newInstance was asked for it.
 */
package com.app.sportydy.function.hotel.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.app.sportydy.R
import com.app.sportydy.function.hotel.bean.HotelPriceData
import com.app.sportydy.function.hotel.bean.HotelStarData

/** Price band and star level of the hotel search; the first choice of each group means "any". */
class HotelPriceDialogFragment : DialogFragment() {

    /**
     * Either argument is null when the leading choice of its group is checked.
     */
    interface OnSelectListener {
        fun onSelected(price: HotelPriceData?, star: HotelStarData?)
    }

    /**
     * Kept only in this instance's memory; when it is null, confirm still dismisses without
     * reporting.
     */
    private var listener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_hotel_price, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val priceGroup = view.findViewById<RadioGroup>(R.id.price_group)
        val starGroup = view.findViewById<RadioGroup>(R.id.star_group)
        addChoices(priceGroup, listOf("不限") + PRICES.map { it.priceStr })
        addChoices(starGroup, listOf("不限") + STARS.map { it.starText })
        // requireArguments throws when no arguments were set, so create the dialog through
        // newInstance. A hidden star group keeps its leading button checked, so star comes back
        // null.
        starGroup.visibility = if (requireArguments().getBoolean(SHOW_STAR)) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Child index minus one skips the leading button: index 0 gives -1 and getOrNull
            // returns null, while index 2 gives PRICES[1], the 150-300 band.
            val price = PRICES.getOrNull(priceGroup.indexOfChild(view.findViewById(priceGroup.checkedRadioButtonId)) - 1)
            val star = STARS.getOrNull(starGroup.indexOfChild(view.findViewById(starGroup.checkedRadioButtonId)) - 1)
            listener?.onSelected(price, star)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after super has shown the dialog, so the window sits at the bottom at
        // full width and wraps its content; the ?. calls skip this when there is no window.
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun addChoices(group: RadioGroup, texts: List<String>) {
        texts.forEachIndexed { i, text ->
            val button = RadioButton(group.context)
            // RadioGroup checks buttons by id, so each needs its own; generated ids don't collide
            // with each other or with build-time R.id values.
            button.id = View.generateViewId()
            button.text = text
            group.addView(button)
            // The first button starts checked, so each group opens on its 'any' choice.
            if (i == 0) group.check(button.id)
        }
    }

    companion object {
        private const val SHOW_STAR = "show_star"
        /**
         * The list order is the button order after the leading one, and the confirm mapping
         * depends on it; the last band starts at "600" and has an empty upper bound.
         */
        val PRICES = listOf(
            HotelPriceData("0", "150", "¥150以下"), HotelPriceData("150", "300", "¥150-300"),
            HotelPriceData("300", "600", "¥300-600"), HotelPriceData("600", "", "¥600以上")
        )
        val STARS = listOf(HotelStarData(3, "三星/舒适"), HotelStarData(4, "四星/高档"), HotelStarData(5, "五星/豪华"))

        fun newInstance(showStar: Boolean): HotelPriceDialogFragment =
            HotelPriceDialogFragment().apply { arguments = Bundle().apply { putBoolean(SHOW_STAR, showStar) } }
    }
}
