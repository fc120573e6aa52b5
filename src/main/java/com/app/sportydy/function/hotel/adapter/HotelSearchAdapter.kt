/*
 * Binds one hotel search result per row: name, lowest price, a distance line, a star bar, an
 * address and a Glide-loaded photo with a placeholder. The wording of the distance line depends on
 * the mutable keyword field, so set keyword before the list binds or refreshes. Rows already bound
 * keep their old text until they bind again.
 */
package com.app.sportydy.function.hotel.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.hotel.bean.HotelListData
import com.app.sportydy.utils.DistanceFormatUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import per.wsj.library.AndRatingBar

class HotelSearchAdapter :
    BaseQuickAdapter<HotelListData.Result.Items, BaseViewHolder>(R.layout.device_item_hotel_list) {

    /**
     * An empty value means the distance is measured from the user. Otherwise the keyword is
     * written into the text as the reference place.
     */
    var keyword = ""

    override fun convert(holder: BaseViewHolder, hotel: HotelListData.Result.Items) {
        val hotelName = holder.getView<TextView>(R.id.tvHotelName)
        val hotelImage = holder.getView<ImageView>(R.id.ivHotelImage)
        val priceTv = holder.getView<TextView>(R.id.tvPrice)
        val distanceTv = holder.getView<TextView>(R.id.tvDistance)
        val addressTv = holder.getView<TextView>(R.id.tvAddress)
        val starBar = holder.getView<AndRatingBar>(R.id.starBar)

        hotelName?.text = hotel.nameCn
        priceTv?.text = hotel.lowestPrice
        // Both branches write the distance only when hotel.distance is non-empty, so a recycled
        // row may still hold its earlier text here.
        if (keyword.isNullOrEmpty()){
            if (!TextUtils.isEmpty(hotel.distance))
                distanceTv?.text = "距离您" + DistanceFormatUtils.formatDistance(hotel.distance)+"km"
        }else{
            if (!TextUtils.isEmpty(hotel.distance))
                distanceTv?.text = "距离" + keyword + DistanceFormatUtils.formatDistance(hotel.distance)+"km"
        }

        // Hides the distance view whenever the distance is null or empty, which covers the stale
        // text left by the branches above.
        holder.setVisible(R.id.tvDistance, !hotel.distance.isNullOrEmpty())
        // numStars and rating both come from starRating, so a rating of 4 draws four stars, all
        // filled.
        starBar.numStars = hotel.starRating.toInt()
        starBar.rating = hotel.starRating.toFloat()

        Glide.with(holder.itemView.context).load(hotel.hotelUrl).placeholder(R.drawable.device_icon_placeholder)
            .into(hotelImage)

        addressTv.text = hotel.addressCn
    }
}
