/*
 * Edits an existing delivery address or creates a new one in a form. initView takes the address to
 * edit from CartInstance and clears it, then resets the shared location. The region row opens
 * CityChooseActivity, and onRestart copies back the region it stored there. save() validates the
 * fields in order and sends params through the presenter. On errno 0 it posts AddressEvent and
 * closes the screen.
 */
package com.app.sportydy.function.shopping.activity

import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.function.home.bean.AddressEvent
import com.app.sportydy.function.shopping.bean.AddressParams
import com.app.sportydy.function.shopping.bean.CityResult
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.function.shopping.mvp.model.ShoppingModel
import com.app.sportydy.function.shopping.mvp.presenter.ShoppingPresenter
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import com.hammera.common.baseUI.BaseView
import kotlinx.android.synthetic.main.activity_address_edit.*
import org.greenrobot.eventbus.EventBus

/**
 * Adds an address, or edits the one CartInstance holds (set by the address lists before they open
 * this screen). Saving posts AddressEvent so the lists reload.
 */
class AddressEditActivity : SportBaseTitleActivity<ShoppingModel, BaseView, ShoppingPresenter>(), BaseView {
    /**
     * params collects values from initView, onRestart and save(). Its id is set only when an
     * existing address is being edited, so it stays null for a new one.
     */
    private val params = AddressParams()

    override fun getLayoutId(): Int = R.layout.activity_address_edit

    override fun initView() {
        val address = CartInstance.getInstance().editAddress
        // The address is cleared right after it is read, so the next time this screen opens
        // without a fresh address it starts in add mode.
        CartInstance.getInstance().setEditAddress(null)
        // The location is reset so that onRestart finds districtName null until a new region is
        // picked. Without this, a region left from an earlier pick would overwrite the edited
        // address's region.
        CartInstance.getInstance().setLocation(CityResult())
        setTitleText(if (address == null) "新增地址" else "编辑地址")
        address?.let {
            params.id = it.id
            params.province = it.province
            params.city = it.city
            params.county = it.county
            et_name.setText(it.name)
            et_phone_num.setText(it.mobile)
            // Null parts become empty strings. For example, province "P", city null and county "C"
            // show as "PC".
            tv_region.text = "${it.province ?: ""}${it.city ?: ""}${it.county ?: ""}"
            et_address.setText(it.addressDetail)
            // isDefault is a nullable Boolean, and null counts as not default.
            cb_original.isChecked = it.isDefault == true
        }
        region_layout.setOnClickListener {
            IntentUtils.createBuilder(this, CityChooseActivity::class.java).start()
        }
        tv_confirm.setOnClickListener { save() }
    }

    override fun onRestart() {
        super.onRestart()
        val region = CartInstance.getInstance().getCityResult()
        // districtName is set only by a completed three-level pick. Coming back to this screen any
        // other way leaves the reset CityResult, so the form keeps its current region.
        if (region.districtName != null) {
            params.province = region.provinceName
            params.city = region.cityName
            params.county = region.districtName
            tv_region.text = region.provinceName + region.cityName + region.districtName
        }
    }

    private fun save() {
        params.name = et_name.text.toString().trim()
        params.mobile = et_phone_num.text.toString().trim()
        params.addressDetail = et_address.text.toString().trim()
        params.isDefault = cb_original.isChecked
        // The checks run in order and only the first failure shows its toast. For example, an
        // empty name together with a bad phone number shows only the name message.
        when {
            params.name.isEmpty() -> ToastUtils.showToast("请输入收货人")
            !DisplayUtils.isMobileNumber(params.mobile) -> ToastUtils.showToast("请输入正确的手机号")
            // The region is checked through county alone, because a region pick sets the province,
            // city and county together.
            params.county.isNullOrEmpty() -> ToastUtils.showToast("请选择所在地区")
            params.addressDetail.isEmpty() -> ToastUtils.showToast("请输入详细地址")
            else -> getPresenter()?.request(getPresenter()?.api?.saveAddress(params)) {
                // errno 0 means the save succeeded. Any other value shows errmsg through onError
                // and keeps the form open.
                if (it.errno == 0) {
                    EventBus.getDefault().post(AddressEvent())
                    finish()
                } else onError(it.errmsg)
            }
        }
    }
}
