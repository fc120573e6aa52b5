/*
 * The adapter's items carry the tick state themselves through isSelect. Tapping a row, reloading
 * after an edit and confirming all work on that one list, so the list handed back reflects every
 * toggle made on screen.
 */
package com.app.sportydy.function.ticket.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.ticket.adapter.TravelInfoAdapter
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.mvp.ticket.order.model.TicketOrderModel
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * All passengers of the user, the ones given in "ids" ticked; "确定" hands the whole list back as
 * "dataList" (each with its isSelect). New and edited passengers go through EditBoarderInfoActivity.
 */
class AllBoarderInfoActivity : SportBaseActivity<Any, Any, BasePresenter<Any, Any>>() {
    /**
     * The passenger list comes from this model, run through presenter?.requestWithOptions.
     */
    private val model = TicketOrderModel()
    private val adapter = TravelInfoAdapter()

    override fun getLayoutId(): Int = R.layout.activity_all_boarder_info

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.base_recycler).adapter = adapter
        // Flips isSelect on the tapped item itself and redraws only that row.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).isSelect = !adapter.getItem(position).isSelect
            adapter.notifyItemChanged(position)
        }
        findViewById<View>(R.id.tv_add).setOnClickListener {
            // Uses request code 1002; onActivityResult reloads on any RESULT_OK, whatever the
            // request code.
            IntentUtils.createBuilder(this, EditBoarderInfoActivity::class.java).putExtra("type", 1).startForResult(1002)
        }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("dataList", ArrayList(adapter.data)))
            finish()
        }
    }

    override fun loadInitialData() {
        // The ticked ids are the "ids" extra plus whatever ids the adapter reports as selected, so
        // ids ticked before a reload stay ticked after it.
        val selected = (intent.getIntArrayExtra("ids") ?: IntArray(0)).toSet() + adapter.getSelectedPassengerIds()
        // Stored USER_ID, 0 when none is stored.
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0) as Int
        presenter?.requestWithOptions(model.getBoarderList(userId), object : BaseObserver<BoarderInfoData?>() {
            override fun onNext(data: BoarderInfoData?) {
                if (data != null && data.isSuccess()) {
                    // Each passenger's tick is recomputed from the id set, replacing whatever
                    // isSelect the response carried.
                    data.result?.forEach { it.isSelect = it.passengerId in selected }
                    adapter.setList(data.result)
                } else onError(data?.message ?: "网络错误")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful return reloads the list and rebuilds the ticks as described above.
        if (resultCode == Activity.RESULT_OK) loadInitialData()
    }
}
