/*
 * Loads one topic by its id through SpecialDetailPresenter and fills in the title, HTML text and
 * picture when the result arrives. loadInitialData shows the loading state before the request, and
 * showDetail swaps to the content. onError switches to the error state after the base handling.
 */
package com.app.sportydy.function.welfare.activity

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.welfare.bean.WelfareDetailData
import com.app.sportydy.function.welfare.model.WelfareModel
import com.app.sportydy.function.welfare.presenter.SpecialDetailPresenter
import com.app.sportydy.function.welfare.view.SpecialDetailView
import com.app.sportydy.utils.ImageLoadUtils

/** An event (topic) of the home tab: its picture, title and text; extra "id" (Int). */
class SpecialDetailActivity : SportBaseActivity<WelfareModel, SpecialDetailView, SpecialDetailPresenter>(), SpecialDetailView {

    override fun getLayoutId(): Int = R.layout.activity_special_detail

    override fun initView() {
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun loadInitialData() {
        showLoadingView()
        // A missing "id" extra falls back to 0, which is still sent as the request id.
        presenter?.loadDetail(intent.getIntExtra("id", 0))
    }

    override fun showDetail(t: WelfareDetailData) {
        showContentView()
        // The presenter calls showDetail only when data is non-null, so t.data needs no check
        // here.
        findViewById<TextView>(R.id.tv_title).text = t.data.title
        // The content is HTML. A null becomes an empty string so fromHtml always gets text.
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(t.data.content ?: "")
        ImageLoadUtils.loadImage(findViewById<ImageView>(R.id.iv_logo), t.data.picUrl)
    }

    override fun onError(error: String) {
        super.onError(error)
        showErrorState()
    }
}
