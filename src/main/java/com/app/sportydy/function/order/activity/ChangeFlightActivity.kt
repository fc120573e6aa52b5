/*
 * Lists the flights on a chosen new departure day for changing a flight order, and creates a
 * change request for the flight the user taps. loadInitialData sends params() to
 * loadChangeFlights. onChangeFlightsLoaded gives the adapter the price and audit status, then the
 * list. Confirming a tapped flight sends the same params plus its flight number to createChange.
 * onChangeCreated posts a status event over EventBus and finishes.
 */
package com.app.sportydy.function.order.activity

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.order.adapter.ChangFlightInfoAdapter
import com.app.sportydy.function.order.bean.ChangeFlightData
import com.app.sportydy.function.order.bean.FlightStatusEvent
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.mvp.order.flight.model.FlightOrderDetailModel
import com.app.sportydy.mvp.order.flight.presenter.FlightOrderPresenter
import com.app.sportydy.mvp.order.flight.view.FlightOrderView
import com.app.sportydy.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Flights of the new day for a change (extras "departureTime" ms, "outOrderNo", "mSelectType" reason,
 * "passengers"). A tapped flight is asked for as the change; success posts FlightStatusEvent(2).
 */
class ChangeFlightActivity : SportBaseActivity<FlightOrderDetailModel, FlightOrderView, FlightOrderPresenter>(), FlightOrderView {
    private val adapter = ChangFlightInfoAdapter()
    /**
     * Holds the new date as yyyy-MM-dd; params() reads it, so it must be set before any request is
     * made.
     */
    private var depDate = ""

    override fun getLayoutId(): Int = R.layout.activity_change_flight

    override fun initView() {
        // A missing extra falls back to the current time, which gives today's date.
        depDate = TimeUtils.dateFormat(intent.getLongExtra("departureTime", System.currentTimeMillis()), "yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_title).text = "$depDate 改签航班"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.base_recycler).adapter = adapter
        // The empty layout appears whenever the loaded flight list has no rows.
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.setOnItemClickListener { _, _, position ->
            val flight = adapter.getItem(position)
            AlertDialog.Builder(this)
                .setTitle("确定改签到${flight.airlineName}${flight.flightNo}（${flight.depTime}起飞）吗?")
                .setPositiveButton("确定") { _, _ ->
                    showLoadingView()
                    // params() builds a new HashMap on every call, so adding flightNo here leaves
                    // the list request's parameters untouched.
                    getPresenter()?.createChange(params().apply { put("flightNo", flight.flightNo) })
                }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    /**
     * A missing order number is sent as an empty string, and a missing reason as 1.
     */
    private fun params() = hashMapOf<String, Any>(
        "outOrderNo" to (intent.getStringExtra("outOrderNo") ?: ""),
        "depDate" to depDate,
        "reason" to intent.getIntExtra("mSelectType", 1)
    )

    override fun loadInitialData() {
        showLoadingView()
        getPresenter()?.loadChangeFlights(params())
    }

    override fun onChangeFlightsLoaded(data: ChangeFlightData) {
        dismissLoading()
        // Price and audit status are set before setList so that the rows bound by setList can use
        // them.
        adapter.price = data.result.price
        adapter.auditStatus = data.result.auditStatus
        adapter.setList(data.result.flights)
    }

    override fun onChangeCreated(data: ResultData) {
        dismissLoading()
        ToastUtils.showToast("改签申请已提交")
        EventBus.getDefault().post(FlightStatusEvent(2))
        finish()
    }
}
