/*
 * Form for one traveller: name, ID number and a child toggle. In edit mode the fields start from
 * the passed traveller, and the save also sends its passengerId; otherwise the same parameters go
 * out without one. Saving runs through TravelerPresenter.saveTraveler, and onBoarderSaved closes
 * the screen.
 */
package com.app.sportydy.function.ticket.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.bean.TravelEvent
import com.app.sportydy.function.home.mvp.presenter.TravelerPresenter
import com.app.sportydy.function.home.mvp.view.TravelerView
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.network.request.BoarderRequest
import com.app.sportydy.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Adds (extra "type" 1) or edits (type 2, extra "dataBean" = the traveller) a traveller. On success the
 * lists are told with TravelEvent and the caller gets RESULT_OK.
 */
class EditBoarderInfoActivity : SportBaseActivity<BoarderRequest, TravelerView, TravelerPresenter>(), TravelerView {
    /**
     * The traveller being edited; null means a new one. It is set only when type is 2.
     */
    private var boarder: BoarderInfoData.ResultBean? = null
    /**
     * Child flag: crewType 2 means child and 1 means adult, both when reading and when saving.
     */
    private var isChild = false

    override fun getLayoutId(): Int = R.layout.activity_edit_boarder_info

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // With type 2 but no dataBean extra, boarder stays null and the screen behaves as an add.
        if (intent.getIntExtra("type", 1) == 2) boarder = intent.getParcelableExtra("dataBean")
        findViewById<TextView>(R.id.tv_title).text = if (boarder == null) "新增出行人" else "编辑出行人"
        boarder?.let {
            findViewById<EditText>(R.id.et_user_name).setText(it.name)
            findViewById<EditText>(R.id.et_user_card_id).setText(it.identityNo)
            isChild = it.crewType == 2
        }
        val childCheck = findViewById<View>(R.id.iv_children_check)
        // The toggle's state is shown through the view's selected state.
        childCheck.isSelected = isChild
        childCheck.setOnClickListener {
            isChild = !isChild
            it.isSelected = isChild
        }
        findViewById<View>(R.id.tv_save).setOnClickListener { save() }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_user_name).text.toString().trim()
        val cardId = findViewById<EditText>(R.id.et_user_card_id).text.toString().trim()
        // Both fields are trimmed first, so whitespace-only input fails these checks.
        if (name.isEmpty()) {
            ToastUtils.showToast("请输入姓名")
            return
        }
        if (cardId.isEmpty()) {
            ToastUtils.showToast("请输入证件号码")
            return
        }
        // identityType is always 1 here.
        val params = hashMapOf<String, Any>("name" to name, "identityType" to 1, "identityNo" to cardId, "crewType" to if (isChild) 2 else 1)
        // Only an edit carries passengerId.
        boarder?.let { params["passengerId"] = it.passengerId }
        // The loading view stays up until onBoarderSaved dismisses it.
        showLoadingView()
        getPresenter()?.saveTraveler(params)
    }

    /**
     * No-op: this screen shows no passenger list.
     */
    override fun showBoarderInfo(data: BoarderInfoData?) {}

    override fun onBoarderRemoved(position: Int) {}

    override fun onBoarderSaved() {
        dismissLoading()
        // Posted on the default EventBus for its subscribers. RESULT_OK makes
        // AllBoarderInfoActivity reload when it started this screen.
        EventBus.getDefault().post(TravelEvent())
        setResult(Activity.RESULT_OK)
        finish()
    }
}
