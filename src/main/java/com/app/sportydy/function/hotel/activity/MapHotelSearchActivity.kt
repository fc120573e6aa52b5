/*
 * The confirm button sends the trimmed keyword and the "city" extra to the presenter, asking for
 * page 1 with 20 results. showPois replaces the list with each answer, and a tap on a row returns
 * that PoiItem to the caller as RESULT_OK and closes the screen.
 */
package com.app.sportydy.function.hotel.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.hotel.adapter.MapSearchAdapter
import com.app.sportydy.hotel.presenter.PoiSearchPresenter
import com.app.sportydy.hotel.view.PoiView

/** Place search in a city; the tapped place goes back to the hotel list as "data". */
class MapHotelSearchActivity : SportBaseActivity<Any, PoiView, PoiSearchPresenter>(), PoiView {
    private val adapter = MapSearchAdapter()

    override fun getLayoutId(): Int = R.layout.activity_map_hotel_search

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.base_recycler).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("data", adapter.getItem(position)))
            finish()
        }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val keyword = findViewById<EditText>(R.id.et_search).text.toString().trim()
            // Blank keywords send nothing; a missing city goes out as "", and only the first page
            // of 20 is ever requested.
            if (keyword.isNotEmpty()) presenter?.searchPois(keyword, intent.getStringExtra("city") ?: "", 1, 20)
        }
    }

    override fun showPois(list: List<PoiItem>) {
        // Each answer replaces the previous list rather than appending to it.
        adapter.setList(list)
    }
}
