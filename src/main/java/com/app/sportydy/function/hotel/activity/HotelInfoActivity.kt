package com.app.sportydy.function.hotel.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.hotel.adapter.RoomAttributeAdapter
import com.app.sportydy.function.hotel.bean.HotelDetailData
import com.app.sportydy.function.hotel.bean.HotelDetailQueryParams
import com.app.sportydy.function.hotel.bean.HotelMapInfo
import com.app.sportydy.function.hotel.bean.RoomAttributeData
import com.app.sportydy.hotel.model.HotelDetailModel
import com.app.sportydy.hotel.presenter.HotelDetailPresenter
import com.app.sportydy.hotel.view.HotelDetailView
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import per.wsj.library.AndRatingBar

/** Hotel detail: name, stars, address (opens the map page) and the rooms for the stay. */
class HotelInfoActivity : SportBaseActivity<HotelDetailModel, HotelDetailView, HotelDetailPresenter>(), HotelDetailView {
    private var detail: HotelDetailData.Result? = null

    private val roomAdapter = object : BaseQuickAdapter<HotelDetailData.Result.Room, BaseViewHolder>(R.layout.item_hotel_room) {
        override fun convert(holder: BaseViewHolder, item: HotelDetailData.Result.Room) {
            holder.setText(R.id.tv_name, item.roomName)
            holder.setText(R.id.tv_price, "¥" + item.price)
            val attributes = RoomAttributeAdapter()
            holder.getView<RecyclerView>(R.id.attribute_recycler).adapter = attributes
            attributes.setList(listOf(
                RoomAttributeData(android.R.drawable.ic_menu_myplaces, item.bedType),
                RoomAttributeData(android.R.drawable.ic_menu_crop, item.area),
                RoomAttributeData(android.R.drawable.ic_menu_today, item.breakfast)
            ))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_hotel_info

    override fun initView() {
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.base_recycler).adapter = roomAdapter
        findViewById<android.view.View>(R.id.tv_hotel_address).setOnClickListener {
            detail?.let {
                val info = HotelMapInfo()
                info.nameCn = it.nameCn
                info.addressCn = it.addressCn
                info.cityNameCn = it.cityNameCn
                info.countryNameCn = it.countryNameCn
                info.longitude = it.longitude
                info.latitude = it.latitude
                IntentUtils.createBuilder(this, HotelMapActivity::class.java).putExtra("info", info).start()
            }
        }
    }

    override fun loadInitialData() {
        val params = HotelDetailQueryParams()
        params.hotelId = intent.getStringExtra("hotel_id")
        params.cityCode = intent.getStringExtra("city_code")
        params.checkInDate = TimeUtils.dateFormat(intent.getLongExtra("check_in_date", 0), "yyyy-MM-dd")
        params.checkOutDate = TimeUtils.dateFormat(intent.getLongExtra("check_out_date", 0), "yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_date).text = "${params.checkInDate} - ${params.checkOutDate}"
        showLoadingView()
        presenter?.queryHotelDetail(params)
    }

    override fun showHotelDetail(data: HotelDetailData) {
        dismissLoading()
        val it = data.result ?: return
        detail = it
        findViewById<TextView>(R.id.tv_hotel_name).text = it.nameCn
        findViewById<TextView>(R.id.tv_hotel_address).text = it.addressCn
        findViewById<TextView>(R.id.tv_phone).text = it.phone
        findViewById<AndRatingBar>(R.id.rating_bar).rating = it.starRating?.toFloatOrNull() ?: 0f
        ImageLoadUtils.loadImage(findViewById<ImageView>(R.id.hotel_image), it.hotelUrl, R.drawable.device_icon_placeholder)
        roomAdapter.setList(it.rooms)
    }
}
