package com.app.sportydy.function.hotel.adapter

import com.amap.api.services.core.PoiItem
import com.app.sportydy.R
import com.app.sportydy.utils.DistanceUtils
import com.app.sportydy.utils.PreferenceManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MapSearchAdapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.device_item_map_search_place) {
    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.setText(R.id.tv_place_name, item.title)
        // -1f stands for "no stored location". The > 0 test also treats any zero or negative
        // coordinate that way, and then the distance text is left empty.
        holder.setText(R.id.tv_distance, "")
        val longitude = PreferenceManager.getInstance().getValue("USER_LONGITUDE", -1f) as Float
        val latitude = PreferenceManager.getInstance().getValue("USER_LATITUDE", -1f) as Float
        if (longitude > 0 && latitude > 0) {
            val pointLat = item.latLonPoint.latitude
            val pointLon = item.latLonPoint.longitude
            // Longitude comes before latitude for both points.
            val distance = DistanceUtils.calculateDistance(longitude, latitude, pointLon, pointLat)
            holder.setText(R.id.tv_distance, "距您直线距离$distance")
        }
    }
}
