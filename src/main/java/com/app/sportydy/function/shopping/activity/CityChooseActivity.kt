/*
 * Lets the user pick a region in three columns and returns it through CartInstance. The activity
 * observes all three adapters, and update() handles each tapped item by its myType. Picking a
 * province or city clears the columns below it and loads their children using the picked id as
 * parent. Picking a district stores the accumulated result and closes the screen. Provinces load
 * first, with parent "0".
 */
package com.app.sportydy.function.shopping.activity

import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.shopping.adapter.ChooseCityAdapter
import com.app.sportydy.function.shopping.bean.CityResponce
import com.app.sportydy.function.shopping.bean.CityResult
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.function.shopping.mvp.model.ShoppingModel
import com.app.sportydy.function.shopping.mvp.presenter.ShoppingPresenter
import com.hammera.common.baseUI.BaseView
import kotlinx.android.synthetic.main.activity_city_choose.*
import java.util.Observable
import java.util.Observer

/**
 * Region choice in three columns (province, city, district) from api/shop/region/list. Picking a
 * district stores the region in CartInstance and closes the screen.
 */
class CityChooseActivity : SportBaseActivity<ShoppingModel, BaseView, ShoppingPresenter>(), BaseView, Observer {
    private val provinceAdapter = ChooseCityAdapter(1)
    private val cityAdapter = ChooseCityAdapter(2)
    private val districtAdapter = ChooseCityAdapter(3)
    /**
     * result builds up the picks across taps. The same object is handed to CartInstance at the
     * end.
     */
    private val result = CityResult()

    override fun getLayoutId(): Int = R.layout.activity_city_choose

    override fun initView() {
        list_province.adapter = provinceAdapter
        list_city.adapter = cityAdapter
        list_district.adapter = districtAdapter
        provinceAdapter.addCityObserver(this)
        cityAdapter.addCityObserver(this)
        districtAdapter.addCityObserver(this)
    }

    override fun loadInitialData() {
        loadRegions("0", provinceAdapter)
    }

    /**
     * On errno 0 the given column is filled. Otherwise errmsg is shown and the column keeps its
     * current contents, which is empty after a higher level was picked.
     */
    private fun loadRegions(parentId: String, adapter: ChooseCityAdapter) {
        getPresenter()?.request(getPresenter()?.api?.getRegions(parentId)) {
            if (it.errno == 0) adapter.setList(it.data) else onError(it.errmsg)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // The argument must be an AddressData, or the cast throws. An item whose myType is not 1,
        // 2 or 3 is ignored.
        val item = arg as CityResponce.AddressData
        when (item.myType) {
            1 -> {
                result.province = item.id.toString()
                result.provinceName = item.name
                // The lower columns are emptied so that the previous province's cities and
                // districts cannot be tapped while the new list loads.
                cityAdapter.setList(null)
                districtAdapter.setList(null)
                loadRegions(item.id.toString(), cityAdapter)
            }
            2 -> {
                result.city = item.id.toString()
                result.cityName = item.name
                districtAdapter.setList(null)
                loadRegions(item.id.toString(), districtAdapter)
            }
            3 -> {
                result.district = item.id.toString()
                result.districtName = item.name
                // Only this step stores the result, so AddressEditActivity sees a districtName
                // only after all three levels have been picked.
                CartInstance.getInstance().setLocation(result)
                finish()
            }
        }
    }
}
