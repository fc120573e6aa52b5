/*
 * Renders a block of low-price flight recommendations as a grid of cards inside one list row. Each
 * bind clears the grid and inflates one card per result. It fills in the cities, date and price
 * and attaches a listener that opens the one-way search for that route. The card width is computed
 * once per delegate from the screen width, so two cards fit across.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.ItemLowPriceData
import com.app.sportydy.function.ticket.bean.RecommendLowPriceData
import com.app.sportydy.utils.DisplayUtils
import com.drakeet.multitype.ItemViewDelegate

class RecommendLowPriceDelegate :
    ItemViewDelegate<ItemLowPriceData, RecommendLowPriceDelegate.ViewHolder>() {

    /**
     * Screen width minus 61dp, halved. Example: on a 1080px screen at density 3, 61dp is 183px, so
     * each card is (1080-183)/2 = 448px after integer division.
     */
    private var itemWidth:Int = DisplayUtils.getScreenWidth().minus(
        DisplayUtils.dpToPx(61f)
    ).div(2)

    override fun onBindViewHolder(holder: ViewHolder, item: ItemLowPriceData) {
        val gridLayout = holder.getGridLayout()
        // Old cards are removed first, so a recycled row does not keep the previous item's cards
        // next to the new ones.
        gridLayout.removeAllViews()
        val result: List<RecommendLowPriceData.ResultBean>? = item.result
        // A null result, like an empty one, leaves the grid with no cards.
        result?.forEach {
            val view = View.inflate(gridLayout.context, R.layout.item_delegate_recommend_low_price_item, null)
            // Each card gets its own params object, with a 5dp margin on every side.
            val layoutParams = GridLayout.LayoutParams().apply {
                width = itemWidth
                leftMargin = DisplayUtils.dpToPx(5f)
                rightMargin = DisplayUtils.dpToPx(5f)
                topMargin = DisplayUtils.dpToPx(5f)
                bottomMargin = DisplayUtils.dpToPx(5f)
            }
            val tvFrom = view.findViewById<TextView>(R.id.tv_start_city)
            val tvTo = view.findViewById<TextView>(R.id.tv_end_city)
            val tvTime = view.findViewById<TextView>(R.id.tv_start_time)
            val tvPrice = view.findViewById<TextView>(R.id.tv_price)
            tvFrom.text = it.depCityName
            tvTo.text = it.arrCityName
            tvPrice.text = it.price
            tvTime.text = it.showFlightTime
            // Only flContent gets the listener, so a tap elsewhere on the card does not open the
            // search.
            view.findViewById<View>(R.id.flContent).setOnClickListener(FlightClickListener(it))
            gridLayout.addView(view, layoutParams)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.item_delegate_recommend_low_price, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val gridLayout: GridLayout

        init {
            gridLayout = itemView.findViewById(R.id.ticket_grid)
        }

        /**
         * Gives onBindViewHolder access to the grid found once when the holder was created.
         */
        fun getGridLayout(): GridLayout {
            return gridLayout
        }
    }
}
