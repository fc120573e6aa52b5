/*
 * Two requests start together in loadInitialData, both keyed by the hotel id from the intent. The
 * detail fills the header and the room list and is cached in detail for the address tap, and the
 * facility list fills one text line. params is filled once there and reused by every room query
 * and booking, so it must be filled before any room tap. A room tap asks for that room's info,
 * showRoomInfo opens a booking dialog whose confirm builds an OrderCreateParams for bookRoom, and
 * showOrderDetails shows an order's summary with a link to the order list.
 */
package com.app.sportydy.function.hotel.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.hotel.adapter.RoomAttributeAdapter
import com.app.sportydy.function.hotel.bean.HotelDetailData
import com.app.sportydy.function.hotel.bean.HotelDetailQueryParams
import com.app.sportydy.function.hotel.bean.HotelFacilityData
import com.app.sportydy.function.hotel.bean.HotelMapInfo
import com.app.sportydy.function.hotel.bean.OrderCreateParams
import com.app.sportydy.function.hotel.bean.RoomAttributeData
import com.app.sportydy.function.hotel.bean.RoomInfoData
import com.app.sportydy.function.order.activity.MyOrderActivity
import com.app.sportydy.function.order.bean.HotelOrderDetailsData
import com.app.sportydy.hotel.model.HotelDetailModel
import com.app.sportydy.hotel.presenter.HotelDetailPresenter
import com.app.sportydy.hotel.view.HotelDetailView
import com.app.sportydy.hotel.view.HotelFacilityView
import com.app.sportydy.hotel.view.HotelOrderDetailsView
import com.app.sportydy.hotel.view.RoomInfoView
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import per.wsj.library.AndRatingBar

/**
 * Hotel detail: name, stars, address (opens the map page), facilities and the rooms for the stay; a
 * room's detail books it for the stay, ending on the new (unpaid) booking.
 */
class HotelInfoActivity : SportBaseActivity<HotelDetailModel, HotelDetailView, HotelDetailPresenter>(), HotelDetailView,
    HotelFacilityView, RoomInfoView, HotelOrderDetailsView {
    /**
     * Null until showHotelDetail gets a non-null result; until then a tap on the address does
     * nothing.
     */
    private var detail: HotelDetailData.Result? = null
    /**
     * Filled in loadInitialData; the room query and the booking dialog read its hotelId and dates
     * from here.
     */
    private val params = HotelDetailQueryParams()

    /**
     * Each bound row gets a fresh RoomAttributeAdapter for its inner list, always three entries in
     * the order bed type, area, breakfast.
     */
    private val roomAdapter = object : BaseQuickAdapter<HotelDetailData.Result.Room, BaseViewHolder>(R.layout.item_hotel_room) {
        override fun convert(holder: BaseViewHolder, item: HotelDetailData.Result.Room) {
            holder.setText(R.id.tv_name, item.roomName)
            // Price arrives as a string and is only prefixed, e.g. "320" shows as "¥320".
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
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.base_recycler).adapter = roomAdapter
        // The room id is an int in the list and goes out as a string, e.g. 1024 becomes "1024".
        roomAdapter.setOnItemClickListener { _, _, position ->
            presenter?.queryRoomInfo(params.hotelId, roomAdapter.getItem(position).roomId.toString())
        }
        findViewById<View>(R.id.tv_hotel_address).setOnClickListener {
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
        params.hotelId = intent.getStringExtra("hotel_id")
        params.cityCode = intent.getStringExtra("city_code")
        // Both dates come as millisecond extras and become yyyy-MM-dd strings; a missing extra
        // falls back to 0 and is formatted like any other time.
        params.checkInDate = TimeUtils.dateFormat(intent.getLongExtra("check_in_date", 0), "yyyy-MM-dd")
        params.checkOutDate = TimeUtils.dateFormat(intent.getLongExtra("check_out_date", 0), "yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_date).text = "${params.checkInDate} - ${params.checkOutDate}"
        // Dismissed only in showHotelDetail, so the facility answer never ends the loading state.
        showLoadingView()
        presenter?.queryHotelDetail(params)
        // The two answers update separate views, so they may arrive in either order.
        presenter?.queryFacilities(params.hotelId)
    }

    override fun showFacilities(data: HotelFacilityData) {
        // Names are joined with two spaces, e.g. ["WiFi", "Parking"] gives "WiFi  Parking"; a null
        // list sets null text, which shows as empty.
        findViewById<TextView>(R.id.tv_facilities).text = data.result?.joinToString("  ")
    }

    override fun showRoomInfo(data: RoomInfoData) {
        // A null room gives no dialog at all.
        val room = data.result ?: return
        // The contact field is built in code and becomes the dialog's content view below the
        // message.
        val contact = EditText(this)
        contact.id = R.id.et_contacts_name
        contact.hint = "联系人姓名"
        AlertDialog.Builder(this).setTitle(room.roomName)
            .setMessage("${room.bedType} ${room.area} ${room.breakfast}  ¥${room.price}/晚\n${params.checkInDate} - ${params.checkOutDate}")
            .setView(contact)
            .setPositiveButton("预订") { _, _ ->
                val order = OrderCreateParams()
                order.hotelId = params.hotelId
                order.roomId = room.roomId.toString()
                order.checkInDate = params.checkInDate
                order.checkOutDate = params.checkOutDate
                // Each booking is for exactly one room.
                order.numOfRooms = 1
                order.contactName = contact.text.toString().trim()
                // USER_MOBILE is stored by LoginPresenter.login; with nothing stored the default
                // "" is sent.
                order.contactMobile = PreferenceManager.getInstance().getValue("USER_MOBILE", "").toString()
                presenter?.bookRoom(order)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    override fun showOrderDetails(data: HotelOrderDetailsData) {
        val order = data.result ?: return
        AlertDialog.Builder(this).setTitle("${order.statusText}  ¥${order.orderPrice}")
            .setMessage("${order.hotelName} ${order.roomName}\n${order.checkInDate} - ${order.checkOutDate}  订单号：${order.orderNo}")
            .setPositiveButton("查看订单") { _, _ ->
                IntentUtils.createBuilder(this, MyOrderActivity::class.java).putExtra("showPosition", 5).start()
            }
            .setNegativeButton("关闭", null)
            .show()
    }

    override fun showHotelDetail(data: HotelDetailData) {
        // Dismissed before the null check so loading also ends when the result is missing.
        dismissLoading()
        val it = data.result ?: return
        detail = it
        findViewById<TextView>(R.id.tv_hotel_name).text = it.nameCn
        findViewById<TextView>(R.id.tv_hotel_address).text = it.addressCn
        findViewById<TextView>(R.id.tv_phone).text = it.phone
        // starRating is a string; null or non-numeric text gives 0 stars, e.g. "4" gives 4f and
        // "4.5" gives 4.5f.
        findViewById<AndRatingBar>(R.id.rating_bar).rating = it.starRating?.toFloatOrNull() ?: 0f
        ImageLoadUtils.loadImage(findViewById<ImageView>(R.id.hotel_image), it.hotelUrl, R.drawable.device_icon_placeholder)
        // Replaces the whole room list with this hotel's rooms.
        roomAdapter.setList(it.rooms)
    }
}
