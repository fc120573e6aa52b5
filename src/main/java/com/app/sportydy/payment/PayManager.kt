/*
 * A process-wide singleton, reached through getInstance, that calls SportyDyApi directly instead
 * of through a presenter. It runs requests on the IO scheduler and delivers them on the main
 * thread. The flow has two steps. First, selectPayMode fetches the account and opens
 * SelectPayModeDialog, whose listener gets the chosen mode. Then pay takes the request parameters,
 * and their method entry decides how a success is read. Screens learn the outcome only from the
 * PayStatusEvent that pay posts.
 */
package com.app.sportydy.payment

import android.app.Activity
import com.app.sportydy.api.RetrofitClient
import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.UserAccountData
import com.app.sportydy.payment.bean.PayInfoData
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.hammera.common.baseRx.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Pays orders through api/pay/mobile/createOrder and posts the result as a PayStatusEvent. The
 * wallet is paid by the server at once; Alipay and WeChat are billing services whose stand-in
 * answers unpaid.
 */
class PayManager private constructor() {

    companion object {
        /**
         * Mode strings shared with SelectPayModeDialog and compared with the method parameter in
         * pay.
         */
        const val PAY_MODE_BALANCE = "wallet"
        const val PAY_MODE_WECHAT = "wxpay"
        const val ORDER_TYPE = 1
        const val ORDER_TYPE_FLIGHT = 2
        const val ORDER_TYPE_CHANGE = 3
        private val manager = PayManager()

        @JvmStatic
        fun getInstance() = manager
    }

    /** Loads the wallet (balance, pay password set) and lets the user pick the pay mode. */
    fun selectPayMode(activity: Activity, listener: SelectPayModeDialog.SelectPayModeListener) {
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0) as Int
        RetrofitClient.getInstance().create(SportyDyApi::class.java).getUserAccount(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserAccountData?>() {
                override fun onNext(data: UserAccountData?) {
                    if (data != null && data.isSuccess()) {
                        // The dialog gets the remaining balance and whether a pay password is set,
                        // and hands both back with the chosen mode.
                        SelectPayModeDialog(activity, data.result.remainAmount, data.result.isSet, listener).show()
                    } else ToastUtils.showToast(data?.message ?: "网络错误")
                }
            })
    }

    fun pay(params: HashMap<String, Any>, activity: Activity) {
        RetrofitClient.getInstance().create(SportyDyApi::class.java).createPayOrder(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<PayInfoData?>() {
                override fun onNext(data: PayInfoData?) {
                    if (data == null || !data.isSuccess()) {
                        ToastUtils.showToast(data?.message ?: "支付失败")
                        EventBus.getDefault().post(PayStatusEvent(-1))
                    } else if (params["method"] == PAY_MODE_BALANCE) {
                        EventBus.getDefault().post(PayStatusEvent(0))
                    } else {
                        ToastUtils.showToast("支付未完成")
                        // For example, method "wxpay" with a successful response gives a
                        // not-completed toast and PayStatusEvent(-1).
                        EventBus.getDefault().post(PayStatusEvent(-1))
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    ToastUtils.showToast("支付失败")
                    EventBus.getDefault().post(PayStatusEvent(-1))
                }
            })
    }
}
