/*
 * Binds a product's place as a title and address row. Tapping the row opens HotelMapActivity with
 * a HotelMapInfo built from the item's title, address and coordinates. The city and country names
 * are sent as empty strings.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.hotel.activity.HotelMapActivity
import com.app.sportydy.function.hotel.bean.HotelMapInfo
import com.app.sportydy.function.shopping.bean.GoodLocationData
import com.app.sportydy.utils.IntentUtils
import com.drakeet.multitype.ItemViewDelegate

class GoodLocationDelegate : ItemViewDelegate<GoodLocationData, GoodLocationDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: GoodLocationData) {
        holder.tvTitle.text=item.title
        holder.tvLocation.text=item.address


        // A fresh HotelMapInfo is built on every tap from the item captured at bind time, so it
        // always matches the row that was bound.
        holder.container.setOnClickListener {

            val hotelData= HotelMapInfo()
            hotelData.nameCn = item.title
            hotelData.addressCn = item.address
            hotelData.cityNameCn = ""
            hotelData.countryNameCn = ""
            hotelData.longitude = item.lon
            hotelData.latitude = item.lat
            // The map data travels as the "info" extra, so this key has to stay in step with
            // whatever reads it on the receiving side.
            IntentUtils.createBuilder(it.context,HotelMapActivity::class.java)
                .putExtra("info",hotelData)
                .start()

        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.layout_good_location_item, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView =itemView.findViewById(R.id.tvTitle)
        val tvLocation: TextView =itemView.findViewById(R.id.tvLocation)
        val container: LinearLayout=itemView.findViewById(R.id.container)

    }

}
