/*
 * Shows the HotelMapInfo passed as "info" as plain text: the name, an address joined from country,
 * city and street, and the raw longitude and latitude strings.
 */
package com.app.sportydy.function.hotel.activity

import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.function.hotel.bean.HotelMapInfo

/**
 * The location of a place (extra "info": HotelMapInfo): name, address and coordinates.
 */
class HotelMapActivity : SportBaseTitleActivity<Any, Any, Any>() {

    override fun getLayoutId(): Int = R.layout.activity_hotel_map

    override fun initView() {
        setTitleText("位置")
        // A missing extra, or one of another type, returns early and leaves the layout's own text
        // in place.
        val info = intent.getSerializableExtra("info") as? HotelMapInfo ?: return
        findViewById<TextView>(R.id.tv_name).text = info.nameCn
        findViewById<TextView>(R.id.tv_address).text =
            listOf(info.countryNameCn, info.cityNameCn, info.addressCn).filter { !it.isNullOrEmpty() }.joinToString(" ")
        findViewById<TextView>(R.id.tv_location).text = "经度 ${info.longitude}，纬度 ${info.latitude}"
    }
}
