/*
 * Collects a contestant's personal details for a chosen product, saves them, adds the product to
 * the cart, and then opens order filling. On load, it shows a loading view and asks the presenter
 * for the default contestant. The reply fills the form and the region stored in the shared
 * CartInstance. Pickers write their choices straight into text views; the region is chosen in
 * CityChooseActivity and read back from CartInstance in onRestart. Submitting validates the form,
 * then adds or updates the contestant depending on contestantId; after an add, one unit goes into
 * the cart, and cart success opens MatchOrderFillingActivity.
 */
package com.app.sportydy.function.shopping.activity

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.NestedScrollView

import com.app.sportydy.R
import com.app.sportydy.module.shopping.mvp.presenter.MatchInfoPresenter
import com.app.sportydy.module.shopping.mvp.view.MatchInfoView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.shopping.bean.AddCartParams
import com.app.sportydy.function.shopping.bean.AddContestantData
import com.app.sportydy.function.shopping.bean.CityResult
import com.app.sportydy.function.shopping.bean.ContestantDefaultData
import com.app.sportydy.function.shopping.bean.ContestantInfo
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.function.shopping.mvp.model.ContestantModel
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as its own MatchInfoView, so the presenter calls back into onContestantDataLoaded,
 * onContestantAdded and onAddCartSuccess on this instance.
 */
class MatchInfoConfirmActivity : SportBaseActivity<ContestantModel, MatchInfoView, MatchInfoPresenter>(),
        MatchInfoView {

    /**
     * Filled from the "proId" extra in loadInitialData; read only when building the cart request
     * in onContestantAdded.
     */
    private var productId = ""
    /**
     * Filled from the "goodId" extra in loadInitialData; sent as goodsId in the cart request.
     */
    private var goodsId = ""
    /**
     * Empty means submitInfo takes the add path; a value set by onContestantDataLoaded or
     * onContestantAdded makes it take the update path and sends it as "id".
     */
    private var contestantId = ""
    /**
     * Starts empty, is replaced by the server's default contestant, is overwritten field by field
     * in submitInfo, and is finally handed to the order filling page.
     */
    private var contestantInfo: ContestantInfo = ContestantInfo()

    override fun onContestantDataLoaded(data: ContestantDefaultData?) {
        // The loading view from loadInitialData is dismissed even when no default contestant comes back,
        // so the form stays usable for a new entry.
        dismissLoading()
        // A null reply, or a reply with no data, leaves the form blank and contestantId empty, so
        // a later submit adds a new contestant.
        if (data?.data != null) {
            val info: ContestantInfo = data.data
            contestantInfo = info
            findViewById<EditText>(R.id.et_user_name).setText(info.name)
            // Gender 1 checks the man button and 2 checks the woman button, the same mapping
            // submitInfo uses when it writes gender back.
            findViewById<AppCompatRadioButton>(R.id.btnMan).setChecked(info.gender == 1)
            findViewById<AppCompatRadioButton>(R.id.btnWoman).setChecked(info.gender == 2)
            findViewById<EditText>(R.id.et_user_card_id).setText(info.identityNo)
            findViewById<TextView>(R.id.tv_user_birthday).text = info.birthday
            findViewById<TextView>(R.id.tv_user_nation).text = info.nationality
            findViewById<EditText>(R.id.et_user_phone).setText(info.mobile)
            findViewById<EditText>(R.id.et_user_email).setText(info.email)
            findViewById<TextView>(R.id.tv_user_blood_type).text = info.bloodType
            val province = info.provinceName.toString()
            val city = info.cityName.toString()
            val area = info.areaName.toString()
            // The region parts are joined without separators, the same way onRestart builds the
            // text after a new region is picked.
            findViewById<TextView>(R.id.tv_region).text = "$province$city$area"
            findViewById<EditText>(R.id.et_user_address).setText(info.address)
            findViewById<TextView>(R.id.tv_size).text = info.clothingSize
            findViewById<EditText>(R.id.et_emergency_contact).setText(info.consigneeName)
            findViewById<EditText>(R.id.et_emergency_contact_phone).setText(info.consigneeMobile)

            val cityResult = CityResult()
            cityResult.province=info.provinceId.toString()
            cityResult.provinceName=info.provinceName.toString()
            cityResult.city = info.cityId.toString()
            cityResult.cityName = info.cityName
            cityResult.district=info.areaId.toString()
            cityResult.districtName=info.areaName.toString()
            // The ids are stored in the shared CartInstance because submitInfo reads province,
            // city and district ids from there, not from tv_region, so a submit without re-picking
            // the region still sends them.
            CartInstance.getInstance().setLocation(cityResult)

            // Setting the id here switches submitInfo to updateContestant.
            contestantId = info.id.toString()
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.birthday_layout).setOnClickListener {
            showBirthdayPicker()
        }
        findViewById<RelativeLayout>(R.id.nation_layout).setOnClickListener {
            showNationPicker()
        }
        findViewById<RelativeLayout>(R.id.blood_type_layout).setOnClickListener {
            showBloodTypePicker()
        }
        findViewById<RelativeLayout>(R.id.close_size_layout).setOnClickListener {
            showSizePicker()
        }
        findViewById<RelativeLayout>(R.id.region_layout).setOnClickListener {
            // No result callback is used; the chosen region is read from CartInstance when this
            // activity restarts.
            IntentUtils.createBuilder(this, CityChooseActivity::class.java)
                    .start()
        }
        findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            submitInfo()
        }

        // The request code 10001 is the only one this class asks for; the call itself happens in
        // onPermissionsGranted.
        findViewById<LinearLayout>(R.id.customer_service_layout).setOnClickListener {
            //联系客服
            requestPermission(10001, Manifest.permission.CALL_PHONE)
        }
    }

    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        // The number is read from tv_service_phone, which loadInitialData filled from the "adminMobile"
        // extra.
        super.onPermissionsGranted(activity, requestCode)
        DisplayUtils.callPhone(findViewById<TextView>(R.id.tv_service_phone).text.toString())
    }

    /**
     * Requests the default contestant first, so the loading view stays until
     * onContestantDataLoaded dismisses it.
     */
    override fun loadInitialData() {
        showLoadingView()
        getPresenter()?.getDefaultContestant()
        var specifications = intent.getStringExtra("specifications")
        var price = intent.getStringExtra("price")
        // The launching intent must carry "proId" and "goodId"; the non-null assertions throw if
        // either is missing.
        productId = intent.getStringExtra("proId")!!
        goodsId = intent.getStringExtra("goodId")!!
        var adminMobile = intent.getStringExtra("adminMobile")
        findViewById<TextView>(R.id.tv_service_phone).text = adminMobile
        findViewById<TextView>(R.id.tv_match_name).text = specifications
        // The match price shows the raw extra with the 元 suffix, while the pay price shows it
        // bare, e.g. "99" becomes "99元" and "99".
        findViewById<TextView>(R.id.tv_match_price).text = price + "元"
        findViewById<TextView>(R.id.tv_pay_price).text = price
    }

    /**
     * Checks fields top to bottom and stops at the first failure with a toast, so only one message
     * shows per tap; country is read but not checked.
     */
    private fun submitInfo() {
        var params = HashMap<String, Any>()

        //姓名
        var username = findViewById<EditText>(R.id.et_user_name).text.toString()
        if (username.isNullOrEmpty()) {
            ToastUtils.showToast("请输入参赛人姓名！")
            return
        }

        //性别
        if (!findViewById<AppCompatRadioButton>(R.id.btnMan).isChecked && !findViewById<AppCompatRadioButton>(R.id.btnWoman).isChecked) {
            ToastUtils.showToast("请选择参赛人性别！")
            return
        }
        // Gender is only read after the check above, so with neither button checked the method has
        // already returned.
        var gender = if (findViewById<AppCompatRadioButton>(R.id.btnMan).isChecked) {
            1
        } else {
            2
        }

        //国籍
        var country = findViewById<TextView>(R.id.tv_country).text.toString()

        //证件类型
        var cardType = 1

        //证件号码
        var cardNo = findViewById<EditText>(R.id.et_user_card_id).text.toString()
        if (!DisplayUtils.isIdCard(cardNo)) {
            ToastUtils.showToast("请输入正确的参赛人证件号码！")
            return
        }

        //出生日期
        var birthday = findViewById<TextView>(R.id.tv_user_birthday).text.toString()
        if (birthday.isNullOrEmpty()) {
            ToastUtils.showToast("请选择出生日期！")
            return
        }

        //民族
        var nation = findViewById<TextView>(R.id.tv_user_nation).text.toString()
        if (nation.isNullOrEmpty()) {
            ToastUtils.showToast("请选择民族！")
            return
        }

        //手机号
        var phone = findViewById<EditText>(R.id.et_user_phone).text.toString()
        if (!DisplayUtils.isMobileNumber(phone)) {
            ToastUtils.showToast("请填写正确参赛人的手机号码！")
            return
        }

        //邮箱
        var email = findViewById<EditText>(R.id.et_user_email).text.toString()
        if (!DisplayUtils.isEmail(email)) {
            ToastUtils.showToast("请填写正确的邮箱！")
            return
        }

        //血型
        var bloodType = findViewById<TextView>(R.id.tv_user_blood_type).text.toString()
        if (bloodType.isNullOrEmpty()) {
            ToastUtils.showToast("请选择血型！")
            return
        }

        //地区
        var location = findViewById<TextView>(R.id.tv_region).text.toString()
        if (location.isNullOrEmpty()) {
            ToastUtils.showToast("请选择所在区域！")
            return
        }

        //详细地址
        var detailAddress = findViewById<EditText>(R.id.et_user_address).text.toString()
        if (detailAddress.isNullOrEmpty()) {
            ToastUtils.showToast("请填写详细地址！")
            return
        }

        //参赛服尺寸
        var size = findViewById<TextView>(R.id.tv_size).text.toString()
        if (size.isNullOrEmpty()) {
            ToastUtils.showToast("请选择参赛服尺寸！")
            return
        }

        //紧急联系人
        var emergencyContact = findViewById<EditText>(R.id.et_emergency_contact).text.toString()
        if (emergencyContact.isNullOrEmpty()) {
            ToastUtils.showToast("请输入紧急联系人！")
            return
        }

        //紧急联系人电话
        var emergencyContactPhone = findViewById<EditText>(R.id.et_emergency_contact_phone).text.toString()
        if (emergencyContactPhone.isNullOrEmpty()) {
            ToastUtils.showToast("请输入紧急联系人电话！")
            return
        }

        params["name"] = username
        params["gender"] = gender
        params["country"] = country
        params["identityType"] = cardType
        params["identityNo"] = cardNo
        params["birthday"] = birthday
        params["nationality"] = nation
        // Ids are sent as strings in the request map but stored as ints in contestantInfo below.
        params["provinceId"] = CartInstance.getInstance().getCityResult().province.toString()
        params["cityId"] = CartInstance.getInstance().getCityResult().city.toString()
        params["areaId"] = CartInstance.getInstance().getCityResult().district.toString()
        params["consigneeMobile"] = emergencyContactPhone
        params["isDefault"] = 1
        params["consigneeName"] = emergencyContact
        params["clothingSize"] = size
        params["address"] = detailAddress
        params["email"] = email
        params["mobile"] = phone
        params["bloodType"] = bloodType

        contestantInfo.name = username
        contestantInfo.gender = gender
        contestantInfo.identityType = cardType
        contestantInfo.identityNo = cardNo
        contestantInfo.birthday = birthday
        contestantInfo.nationality = nation
        // These conversions require the shared CityResult to hold numeric province, city and
        // district strings, which onContestantDataLoaded or the city chooser must have set.
        contestantInfo.provinceId = CartInstance.getInstance().getCityResult().province!!.toInt()
        contestantInfo.provinceName = CartInstance.getInstance().getCityResult().provinceName
        contestantInfo.cityId = CartInstance.getInstance().getCityResult().city!!.toInt()
        contestantInfo.cityName = CartInstance.getInstance().getCityResult().cityName
        contestantInfo.areaId = CartInstance.getInstance().getCityResult().district!!.toInt()
        contestantInfo.areaName = CartInstance.getInstance().getCityResult().districtName
        contestantInfo.consigneeMobile = emergencyContactPhone
        contestantInfo.consigneeName = emergencyContact
        contestantInfo.clothingSize = size
        contestantInfo.email = email
        contestantInfo.address = detailAddress
        contestantInfo.mobile = phone
        contestantInfo.bloodType = bloodType

        // An add reply arrives in onContestantAdded, which goes on to add the cart item.
        if (contestantId.isNullOrEmpty()) {//新增参赛信息
            getPresenter()?.addContestant(params)
        } else {//修改参赛信息
            params["id"] = contestantId
            getPresenter()?.updateContestant(params)
        }
    }

    /**
     * Calendar months are zero-based, so the range runs from 1 August 1921 to today and the wheel
     * opens on 1 February 1980.
     */
    private fun showBirthdayPicker() {
        hideSoftKeyboard()
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(1921, 7, 1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.set(1980, 1, 1)

        val timePickerBuilder = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            var sdf = SimpleDateFormat("yyyy-MM-dd")
            findViewById<TextView>(R.id.tv_user_birthday).text = sdf.format(date)
        })
        // Only the year, month and day wheels are shown; hour, minute and second are hidden.
        timePickerBuilder.setType(booleanArrayOf(true, true, true, false, false, false))
        timePickerBuilder.setItemVisibleCount(7)
        timePickerBuilder.setLineSpacingMultiplier(2.5f)
        timePickerBuilder.setDate(endDate)
        timePickerBuilder.setRangDate(startDate, Calendar.getInstance())
        timePickerBuilder.build().show()
    }

    private fun showBloodTypePicker() {
        // The selected index maps straight into this list, e.g. option 2 gives "AB"; the keyboard
        // is hidden so it does not cover the picker.
        var bloodTypeList: ArrayList<String> = arrayListOf("A", "B", "AB", "O", "Rh", "其他")
        hideSoftKeyboard()
        val optionsPickerBuilder = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.tv_user_blood_type).text = bloodTypeList[options1]
        })
        optionsPickerBuilder.setItemVisibleCount(7)
        optionsPickerBuilder.setLineSpacingMultiplier(2.5f)
        val pvOptions: OptionsPickerView<String> = optionsPickerBuilder.build()
        pvOptions.setPicker(bloodTypeList)
        pvOptions.show()
    }

    /**
     * Works like the blood type picker: options1 indexes nationList, and the text it picks is sent
     * as "nationality".
     */
    private fun showNationPicker() {
        var nationList: ArrayList<String> = arrayListOf("汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族",
                "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族",
                "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族",
                "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族",
                "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族",
                "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族")

        hideSoftKeyboard()
        val optionsPickerBuilder = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.tv_user_nation).text = nationList[options1]
        })
        optionsPickerBuilder.setItemVisibleCount(7)
        optionsPickerBuilder.setLineSpacingMultiplier(2.5f)
        val pvOptions: OptionsPickerView<String> = optionsPickerBuilder.build()
        pvOptions.setPicker(nationList)
        pvOptions.show()
    }

    /**
     * Index 0 writes "XS(160/84A)"; the full label, not just the letter code, becomes
     * clothingSize.
     */
    private fun showSizePicker() {
        var sizeList: ArrayList<String> = arrayListOf("XS(160/84A)", "S(165/88A)", "M(170/92A)", "L(175/96A)",
                "XL(180/100A)", "2XL(185/104A)", "3XL(190/108A)", "4XL(195/112A)")
        hideSoftKeyboard()
        val optionsPickerBuilder = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.tv_size).text = sizeList[options1]
        })
        optionsPickerBuilder.setItemVisibleCount(7)
        optionsPickerBuilder.setLineSpacingMultiplier(2.5f)
        val pvOptions: OptionsPickerView<String> = optionsPickerBuilder.build()
        pvOptions.setPicker(sizeList)
        pvOptions.show()
    }

    //成功加入购物车
    override fun onAddCartSuccess(t: SimpleResponce) {
        // dataString is forwarded as the "cartid" extra to the order filling page.
        //开始填写订单页
        val intentBuilder = IntentUtils.createBuilder(this, MatchOrderFillingActivity::class.java)
        // contestantInfo is passed along as well, with the id set by onContestantAdded; finish
        // removes this form from the back stack.
        intentBuilder.putExtra("cartid", t.dataString)
        intentBuilder.putExtra("contestantInfo", contestantInfo)
        intentBuilder.start()
        finish()

    }

    //成功新增参赛人信息
    override fun onContestantAdded(data: AddContestantData?) {
        // The new id is stored both as contestantId, so a later submit updates instead of adding
        // again, and in contestantInfo for the order page.
        contestantId = data?.data.toString()
        contestantInfo.id = data!!.data
        // Adds exactly one unit of the chosen product and goods; success arrives in
        // onAddCartSuccess.
        var params = AddCartParams()
        params.productId = productId
        params.goodsId = goodsId
        params.number = "1"
        getPresenter()?.addCart(params)
    }

    /**
     * The loading view from loadInitialData covers this scroll container rather than the whole
     * screen.
     */
    override fun getLoadingTarget(): Any? {
        return findViewById<NestedScrollView>(R.id.base_scroll)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Sets a dark status bar font on the coloree background and keeps content below the status
        // bar.
        getImmersionBar()?.run {
            statusBarColor(R.color.coloree)//状态栏颜色
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
    }


    /**
     * Runs when returning from CityChooseActivity, or from any other activity; a null districtName
     * leaves the current region text as it is.
     */
    override fun onRestart() {
        super.onRestart()
        //选完地址之后返回显示
        var districtName = CartInstance.getInstance().getCityResult().districtName
        if (districtName != null) {
            // For example, province "P", city "C" and district "D" show as "PCD", matching the
            // format used in onContestantDataLoaded.
            var location = CartInstance.getInstance().getCityResult().provinceName + CartInstance.getInstance().getCityResult().cityName + districtName
            findViewById<TextView>(R.id.tv_region).text = location
        }
    }

    /**
     * The layout must contain every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_match_info_confirm
    }
}
