/*
 * Binds one match row with its name, city and start time. It fills a GridLayout with one
 * hand-inflated cell per recommended hotel. Each cell opens the hotel detail screen with that
 * hotel's check-in and check-out dates as milliseconds. The "more" link opens the hotel search
 * results around the match's coordinates. It passes the match's own dates, both as strings inside
 * HotelQueryParams and as milliseconds.
 */
package com.app.sportydy.function.hotel.adapter

import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.hotel.activity.HotelInfoActivity
import com.app.sportydy.function.hotel.activity.HotelSearchResultActivity
import com.app.sportydy.function.hotel.bean.HotelQueryParams
import com.app.sportydy.function.hotel.bean.RecommendHotelData
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import per.wsj.library.AndRatingBar

class MatchHotelAdapter :
    BaseQuickAdapter<RecommendHotelData.ResultBean, BaseViewHolder>(R.layout.hotel_item_match) {

    /**
     * Cell side in pixels, computed once per adapter from the screen width minus 46dp and then
     * halved. With a 1080px screen at density 3, 46dp is 138px, giving (1080 - 138) / 2 = 471px.
     */
    private var itemSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(46f)) / 2

    override fun convert(holder: BaseViewHolder, item: RecommendHotelData.ResultBean) {
        holder.setText(R.id.tv_match_name, item.goodsName)
        holder.setText(R.id.tv_match_address, item.cityname)
        holder.setText(R.id.tv_match_time, item.matchStartTime)

        val glRecommendHotel = holder.getView<GridLayout>(R.id.gl_hotels)
        // Holders are recycled, so the cells from an earlier match are removed before this match's
        // hotels are added.
        glRecommendHotel.removeAllViews()
        item.hotel?.forEach { hotel ->
            val itemView = View.inflate(glRecommendHotel.context, R.layout.device_item_hotel, null)
            val layoutParams = GridLayout.LayoutParams()
            layoutParams.width = itemSize

            val iv_hotel = itemView.findViewById<ImageView>(R.id.ivHotelImage)
            val tv_hotel_name = itemView.findViewById<TextView>(R.id.tv_hotel_name)
            val starBar = itemView.findViewById<AndRatingBar>(R.id.starBar)
            val distanceTv = itemView.findViewById<TextView>(R.id.tv_distance)
            val priceTv = itemView.findViewById<TextView>(R.id.tvPrice)
            // The photo is forced to an itemSize square, and the image is loaded at that same
            // size.
            val params = iv_hotel.layoutParams
            params?.height = itemSize
            params.width = itemSize
            iv_hotel.layoutParams = params
            ImageLoadUtils.loadImage(
                iv_hotel,
                hotel.hotelUrl,
                R.drawable.device_icon_placeholder,
                itemSize,
                itemSize
            )
            tv_hotel_name.text = hotel.hotelNameCn
            starBar.rating = hotel.starRating.toFloat()
            priceTv.text = hotel.price
            val distance = hotel.distance.toInt()
            // Under 1000 the raw distance string is shown in metres. Otherwise it is rounded to
            // one decimal of kilometres: 1250 gives 1250 / 100f = 12.5, which rounds to 13, and 13
            // / 10f gives 1.3.
            if (distance < 1000) {
                distanceTv.text = "距离赛场" + hotel.distance + "米"
            } else {
                distanceTv.text =
                    "距离赛场" + (Math.round(distance / 100f)) / 10f + "公里"
            }
            // 打开酒店详情
            itemView.findViewById<View>(R.id.rlHotel).setOnClickListener {
                IntentUtils.createBuilder(it.context, HotelInfoActivity::class.java).apply {
                    putExtra("hotel_id", hotel.hotelId.toString())
                    putExtra("city_code", "")
                    // Dates arrive as yyyy-MM-dd strings and are passed to the detail screen as
                    // milliseconds parsed in that pattern.
                    putExtra(
                        "check_in_date",
                        TimeUtils.dateStrToMillis(hotel.checkInDate, "yyyy-MM-dd")
                    )
                    putExtra(
                        "check_out_date",
                        TimeUtils.dateStrToMillis(hotel.checkOutDate, "yyyy-MM-dd")
                    )
                    start()
                }
            }
            // Each cell is added with its own LayoutParams whose width is itemSize.
            glRecommendHotel.addView(itemView, layoutParams)
        }

        //查看更多
        holder.getView<View>(R.id.tv_more_hotels).setOnClickListener {
            // Builds the search from the match's latitude, longitude and city. The date strings
            // are kept in the params, and the same dates go out again as millisecond extras.
            val params = HotelQueryParams()
            params.latitude = item.lat
            params.longitude = item.lon
            params.currentLocation = item.cityname
            params.checkInDate = item.checkInDate
            params.checkOutDate = item.checkOutDate
            val startDate = TimeUtils.dateStrToMillis(item.checkInDate, "yyyy-MM-dd")
            val endDate = TimeUtils.dateStrToMillis(item.checkOutDate, "yyyy-MM-dd")
            IntentUtils.createBuilder(it.context, HotelSearchResultActivity::class.java).apply {
                putExtra("search_params", params)
                putExtra("start_date", startDate)
                putExtra("end_date", endDate)
                // The search screen receives type 2 together with the params and dates.
                putExtra("type",2)
                start()
            }
        }
    }
}
