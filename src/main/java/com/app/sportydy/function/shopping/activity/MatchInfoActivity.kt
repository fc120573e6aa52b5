/*
 * Shows a contestant's registration details, read-only, from the ContestantInfo passed in the
 * intent. loadInitialData must assign contestantInfo before showContestantInfo copies its fields
 * into the views.
 */
package com.app.sportydy.function.shopping.activity

import android.os.Bundle

import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ContestantInfo
import com.gyf.immersionbar.ImmersionBar
import com.hammera.common.baseUI.BaseActivity
import kotlinx.android.synthetic.main.activity_match_info.*

class MatchInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_match_info
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
    }

    override fun loadInitialData() {
        // The "contestantInfo" extra must be present and be a ContestantInfo; the non-null cast
        // throws otherwise.
        contestantInfo=intent.getSerializableExtra("contestantInfo")as ContestantInfo
        showContestantInfo()
    }

    // lateinit: reading it before loadInitialData assigns it throws
    // UninitializedPropertyAccessException.
    lateinit var contestantInfo :ContestantInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.white)
                ?.fitsSystemWindows(true)
                ?.statusBarDarkFont(true)?.init()
    }

    //展示信息
    fun showContestantInfo() {
        et_user_name.text = contestantInfo.name
        // Gender 1 checks the man button and 2 the woman button; any other value leaves both
        // unchecked.
        btnMan.isChecked = contestantInfo.gender ==1
        btnWoman.isChecked =contestantInfo.gender == 2
        et_user_card_id.text = contestantInfo.identityNo
        tv_user_birthday.text = contestantInfo.birthday
        tv_user_nation.text = contestantInfo.nationality
        et_user_phone.text = contestantInfo.mobile
        et_user_email.text = contestantInfo.email
        tv_user_blood_type.text = contestantInfo.bloodType
        // Province, city and area are joined with no separator.
        tv_region.text = contestantInfo.provinceName+contestantInfo.cityName+contestantInfo.areaName
        et_user_address.text = contestantInfo.address
        tv_size.text = contestantInfo.clothingSize
        et_emergency_contact.setText(contestantInfo.consigneeName)
        et_emergency_contact_phone.text=contestantInfo.consigneeMobile
    }
}
