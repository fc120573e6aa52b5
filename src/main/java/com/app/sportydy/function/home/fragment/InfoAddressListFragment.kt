/*
 * Lists the user's saved addresses, with no paging, and reloads them whenever an AddressEvent is
 * posted on EventBus. The fragment registers for events in initView and unregisters in onDestroy.
 * Each reply from the presenter replaces the whole list through setNewInstance. The add button
 * opens the address editor after clearing the shared edit address.
 */
package com.app.sportydy.function.home.fragment

import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.adapter.AddressItemAdapter
import com.app.sportydy.function.home.bean.AddressEvent
import com.app.sportydy.function.shopping.activity.AddressEditActivity
import com.app.sportydy.function.shopping.bean.AddressResponce
import com.app.sportydy.function.shopping.mvp.model.AddressModel
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.function.shopping.mvp.presenter.AddressPresenter
import com.app.sportydy.function.shopping.mvp.view.AddressView
import com.app.sportydy.utils.ToastUtils
import com.app.sportydy.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_address_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfoAddressListFragment : SportBaseFragment<AddressModel, AddressView, AddressPresenter>(),
    AddressView {

    private var adapter = AddressItemAdapter()

    override fun getLayoutId() = R.layout.activity_address_list

    override fun initView() {
        EventBus.getDefault().register(this)
        list_address.adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty)
        add_layout.setOnClickListener {
            // The shared edit address is set to null first, so this button opens the editor with
            // no address set in CartInstance.
            CartInstance.getInstance().setEditAddress(null)
            IntentUtils.createBuilder(it.context, AddressEditActivity::class.java).start()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only the loading view is dismissed. The list keeps whatever it last showed.
     */
    override fun onError(error: String) {
        ToastUtils.showToast(error)
        dismissLoading()
    }

    /**
     * Reloads without showLoadingView, so the current list stays on screen until the reply
     * replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(addressEvent: AddressEvent) {
        presenter?.getAddressList()
    }

    override fun loadInitialData() {
        showLoadingView()
        presenter?.getAddressList()
    }

    override fun getLoadingTarget(): Any = base_layout

    override fun showAddressList(t: AddressResponce) {
        dismissLoading()
        // Replaces the whole list with the reply. The empty view set in initView shows when the
        // reply holds no rows.
        adapter.setNewInstance(t.data)
    }
}
