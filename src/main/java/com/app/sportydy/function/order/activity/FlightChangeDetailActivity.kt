/*
 * Shows the detail of a flight ticket change order and lets the user pay for it. loadInitialData
 * reads the order id and passengers from the intent, builds a joined name string and asks the
 * presenter for the detail. showChangeDetail then fills the status header, flight card and
 * progress steps, and stores the change order number and amount that payment needs. The next
 * button opens the pay-mode picker: balance payment checks the balance and collects a password in
 * a bottom sheet, while other modes pay at once, and both reach requestPayment. A PayStatusEvent
 * with code 0 arriving over EventBus reloads the whole screen.
 */
package com.app.sportydy.function.order.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.mvp.order.flight.model.FlightChangeDetailModel
import com.app.sportydy.mvp.order.flight.presenter.FlightChangeDetailPresenter
import com.app.sportydy.mvp.order.flight.view.FlightChangeDetailView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.password.PasswordEditText
import com.app.sportydy.custom.view.password.PayPasswordView
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.home.activity.SetPasswordActivity
import com.app.sportydy.function.order.bean.ChangeDetailData
import com.app.sportydy.function.ticket.bean.PassengerListBean
import com.app.sportydy.payment.PayManager
import com.app.sportydy.payment.PayStatusEvent
import com.app.sportydy.payment.SelectPayModeDialog
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FlightChangeDetailActivity : SportBaseActivity<FlightChangeDetailModel, FlightChangeDetailView, FlightChangeDetailPresenter>(),
    FlightChangeDetailView{

    /**
     * requestPayment reads changeOrderNo and payAmount, so they hold whatever the latest
     * showChangeDetail call stored, or these initial values before it runs.
     */
    private var changeOrderNo:String=""
    /**
     * Filled only by the password dialog and added to the request only when the balance mode is
     * chosen.
     */
    private var payPassword:String=""
    private var payMode:String=""
    private var payAmount:Float = 0f;
    /**
     * Built in loadInitialData and reused by every status line and by the passenger field.
     */
    private var passengerNames:String=""

    override fun initView() {
        // Pairs with the unregister in onDestroy; onEventMessage receives payment results only
        // while registered.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            PayManager.getInstance().selectPayMode(this,object :
                SelectPayModeDialog.SelectPayModeListener {
                override fun onPayModeSelected(
                    selectMode: String,
                    hasPassword: Boolean,
                    balance: Float
                ) {
                    payMode= selectMode
                    if (payMode.equals(PayManager.PAY_MODE_BALANCE)) {
                        // With balance 100.0 and payAmount 120.5 only the toast appears and no
                        // payment starts.
                        if(balance<payAmount){
                            ToastUtils.showToast("余额不足请充值！")
                        }else{
                            if (hasPassword) {
                                showPasswordDialog()
                            }
                            else {
                                // Without a pay password the user is sent to set one; no payment
                                // starts here, so the user must tap the button again afterwards.
                                IntentUtils.createBuilder(
                                    this@FlightChangeDetailActivity,
                                    SetPasswordActivity::class.java
                                ).start()
                            }
                        }
                    }
                    else {
                        // Non-balance modes skip both the balance check and the password dialog.
                        requestPayment()
                    }
                }
            })
        }
    }

    override fun loadInitialData() {
        showLoadingView()
        val orderId = intent.getIntExtra("orderId",0)
        val passengers = intent.getParcelableArrayListExtra<PassengerListBean>("passengers")
        // Reset before appending, because a payment event reloads through this method and would
        // otherwise repeat the names.
        passengerNames=""
        // Every name but the last gets " ," after it, so names A, B and C give "A ,B ,C".
        for (position in 0 until passengers.size){
            if(position!=passengers.size-1){
                passengerNames+="${passengers[position].name} ,"
            }else{
                passengerNames+="${passengers[position].name}"
            }
        }
        // orderId falls back to 0 when the extra is absent and is sent in string form.
        getPresenter()?.loadChangeDetail(orderId.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmersionBar()?.let {
            it.statusBarColor(R.color.white)
            it.fitsSystemWindows(true)
            it.statusBarDarkFont(true)
            it.init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(status: PayStatusEvent) {
        // The loading indicator is hidden for every result; only code 0 reloads the detail and
        // redraws the status.
        dismissLoading()
        if (0 == status.code) {
            loadInitialData()
        }
    }

    /**
     * 输入支付密码
     */
    private fun showPasswordDialog() {
        var payPasswordView =
            PayPasswordView(this)
        var dialog =  BottomSheetDialog(this)
        payPasswordView.setPasswordFullListener(object :
            PasswordEditText.PasswordFullListener{
            override fun passwordFull(password: String?) {
                // Stored in the field first because requestPayment takes no parameters and reads
                // payPassword from there.
                payPassword = password!!
                dialog.dismiss()
                requestPayment()
            }
        })
        //设置关闭按钮
        payPasswordView.ivClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(payPasswordView)
        // Touching outside closes the sheet like the close button, with no payment.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * 支付
     */
    private fun requestPayment(){
        var hashMap = HashMap<String, Any>()
        // The user id comes from preferences, with 0 as the default.
        hashMap["userId"] = PreferenceManager.getInstance().getValue("USER_ID",0)!!
        // The single change order number is sent under the "orderIds" key.
        hashMap["orderIds"] = changeOrderNo

        if(payMode.equals(PayManager.PAY_MODE_BALANCE)){
            hashMap["password"] = payPassword
        }
        hashMap["amount"] = payAmount
        hashMap["orderType"] = PayManager.ORDER_TYPE_CHANGE
        hashMap["method"] = payMode
        PayManager.getInstance().pay(hashMap,this)
    }
    override fun showChangeDetail(data: ChangeDetailData) {
        showContentView()
        // The pay bar is hidden here and shown again only in the status 20 branch, so it appears
        // only while a change awaits payment.
        findViewById<RelativeLayout>(R.id.bottom_layout).visibility=View.GONE //待支付显示
        changeOrderNo=data.result.changeOrderNo
        payAmount=data.result.payPrice
        findViewById<TextView>(R.id.tv_all_price).text=payAmount.toString() //待支付显示

        // Status 10 shows under review, 20 awaiting payment, 30 success, 40 and 50 both failure,
        // and any other value shows processing.
        when(data.result.orderStatus){
            10->{
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.ic_think)
                findViewById<TextView>(R.id.tv_change_status).text="改签审核中"
                findViewById<TextView>(R.id.tv_change_info).text="乘机人 ${passengerNames}的机票改签审核中"
            }
            20->{
                findViewById<RelativeLayout>(R.id.bottom_layout).visibility=View.VISIBLE //待支付显示
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.ic_think)
                findViewById<TextView>(R.id.tv_change_status).text="改签待支付"
                findViewById<TextView>(R.id.tv_change_info).text="乘机人 ${passengerNames}的机票改签待支付"
            }
            30->{
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.ic_sucess)
                findViewById<TextView>(R.id.tv_change_status).text="改签成功"
                findViewById<TextView>(R.id.tv_change_info).text="乘机人 ${passengerNames}的机票改签成功"
            }
            40->{
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.ic_failed)
                findViewById<TextView>(R.id.tv_change_status).text="改签失败"
                findViewById<TextView>(R.id.tv_change_info).text="乘机人 ${passengerNames}的机票改签失败"
            }
            50->{
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.ic_failed)
                findViewById<TextView>(R.id.tv_change_status).text="改签失败"
                findViewById<TextView>(R.id.tv_change_info).text="乘机人 ${passengerNames}的机票改签失败"
            }
            else->{
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.ic_think)
                findViewById<TextView>(R.id.tv_change_status).text="改签处理中"
                findViewById<TextView>(R.id.tv_change_info).text="乘机人 ${passengerNames}的机票改签处理中"
            }
        }

        findViewById<TextView>(R.id.tv_all_change_price).text="¥"+payAmount.toString()

        findViewById<TextView>(R.id.tv_time_city).text=data.result.depDate+" "+data.result.depCity +"—"+data.result.arrCity
        findViewById<TextView>(R.id.tv_change_city).text=data.result.depCity +"—"+data.result.arrCity
        findViewById<TextView>(R.id.tv_change_name).text=passengerNames
        findViewById<TextView>(R.id.tv_start_airport).text=data.result.depName
        findViewById<TextView>(R.id.tv_end_airport).text=data.result.arrName
        // A meal value of 0 shows no meal; any other value shows a meal.
        var mealText=if(data.result.meal==0){"无餐食"}else{"有餐食"}
        ImageLoadUtils.loadImage(findViewById(R.id.iv_plane_logo),data.result.airlineLogo,R.color.image_placeholder,50,50)
        findViewById<TextView>(R.id.tv_plane_info).text=data.result.airlineName+ data.result.flightNo+" | "+data.result.planeCnName+" | "+mealText

        // 对比时间差
        var startTime= TimeUtils.stringToDate(data.result.depDate,"yyyy-MM-dd HH:mm").time
        var endTime=TimeUtils.stringToDate(data.result.arrDate,"yyyy-MM-dd HH:mm").time
        findViewById<TextView>(R.id.tv_interval_time).text=TimeUtils.formatDateTime(endTime-startTime)
        findViewById<TextView>(R.id.tv_start_time).text=TimeUtils.dateFormat(startTime,"HH:mm")
        findViewById<TextView>(R.id.tv_end_time).text=TimeUtils.dateFormat(endTime,"HH:mm")


        // Cleared first so that a reload rebuilds the steps instead of adding a second set below
        // the first.
        findViewById<LinearLayout>(R.id.progress_layout).removeAllViews()
        // Submission is always step 1. With a pay time, payment is step 2 and the outcome step 3;
        // without it the outcome is step 2. A success time takes precedence over a failure time,
        // and with neither no outcome step is shown.
        addProgressStep("1","提交申请",data.result.addTime)
        if (!TextUtils.isEmpty(data.result.payTime)) {//用户支付时间
            addProgressStep("2","用户支付时间",data.result.payTime)
            if (!TextUtils.isEmpty(data.result.successTime)) {
                addProgressStep("3","改签成功",data.result.successTime!!)
            }else if(!TextUtils.isEmpty(data.result.failedTime)){
                addProgressStep("3","改签失败",data.result.failedTime!!)
            }
        }else{
            if (!TextUtils.isEmpty(data.result.successTime)) {
                addProgressStep("2","改签成功",data.result.successTime!!)
            }else if(!TextUtils.isEmpty(data.result.failedTime)){
                addProgressStep("2","改签失败",data.result.failedTime!!)
            }
        }
    }

    /**
     * Each call inflates one item_progress row and appends it to progress_layout, so the order of
     * calls sets the order shown.
     */
    fun addProgressStep(stepText: String, title: String, time: String) {
        val progressView: View =
            View.inflate(baseContext, R.layout.item_progress, null)
        val stepView: TextView = progressView.findViewById(R.id.tv_step)
        val titleView: TextView = progressView.findViewById(R.id.tv_title)
        val timeView: TextView = progressView.findViewById(R.id.tv_time)
        stepView.text=stepText
        titleView.text=title
        timeView.text=time
        findViewById<LinearLayout>(R.id.progress_layout).addView(progressView)
    }
    override fun getLoadingTarget(): Any? {
        // base_layout is the view that loading and content states replace.
        return findViewById<LinearLayout>(R.id.base_layout)
    }

    override fun onError(msg: String) {
        // Presenter errors only show the message as a toast.
        ToastUtils.showToast(msg)
    }
}
