/*
 * Lists saved travelers, lets the user add one through the boarder edit screen, and lets the user
 * delete one by long-pressing it. Loading runs through getTravelerList, and its reply arrives in
 * showBoarderInfo, which replaces the list. A TravelEvent posted on EventBus triggers the same
 * reload. Deleting goes through a confirm dialog and then deleteTraveler with the row position.
 * onBoarderRemoved removes that same position from the adapter, so the delete request and the
 * removed row are tied only by position.
 */
package com.app.sportydy.function.home.fragment

import com.app.sportydy.R
import androidx.appcompat.app.AlertDialog
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.adapter.TravelerItemAdapter
import com.app.sportydy.function.home.bean.TravelEvent
import com.app.sportydy.network.request.BoarderRequest
import com.app.sportydy.function.home.mvp.presenter.TravelerPresenter
import com.app.sportydy.function.home.mvp.view.TravelerView
import com.app.sportydy.function.ticket.activity.EditBoarderInfoActivity
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.utils.ToastUtils
import com.app.sportydy.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_traveler_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfoTravelerListFragment : SportBaseFragment<BoarderRequest, TravelerView, TravelerPresenter>(),
    TravelerView {

    private var adapter = TravelerItemAdapter()

    override fun getLayoutId() = R.layout.activity_traveler_list

    override fun initView() {
        EventBus.getDefault().register(this)
        list_travel.adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty)
        add_layout.setOnClickListener {
            val builder = IntentUtils.createBuilder(it.context, EditBoarderInfoActivity::class.java)
            // type 1 and request code 1002 are passed to the editor as they stand. This fragment
            // does not read the result.
            builder.putExtra("type", 1)
            builder.startForResult(1002)
        }
        // The position is taken when the row is long-pressed and used later, when the dialog is
        // confirmed.
        adapter.setOnItemLongClickListener { _, _, position ->
            AlertDialog.Builder(context!!)
                .setTitle("确定需要删除该出行人吗？")
                .setPositiveButton("确定") { _, _ ->
                    presenter?.deleteTraveler(adapter.data[position].passengerId, position)
                }
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .show()
            // Returning true consumes the long press, so no normal click follows it.
            return@setOnItemLongClickListener true
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onError(error: String) {
        ToastUtils.showToast(error)
        dismissLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(travelEvent: TravelEvent) {
        presenter?.getTravelerList()
    }

    override fun loadInitialData() {
        showLoadingView()
        presenter?.getTravelerList()
    }

    override fun getLoadingTarget(): Any = base_layout

    override fun showBoarderInfo(data: BoarderInfoData?) {
        dismissLoading()
        // A null reply or a null result hands null to the adapter instead of a list.
        adapter.setNewInstance(data?.result)
    }

    /**
     * Drops only the row at the given position, without reloading the list.
     */
    override fun onBoarderRemoved(position: Int) {
        adapter.removeAt(position)
    }
}
