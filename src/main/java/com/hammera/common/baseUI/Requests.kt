package com.hammera.common.baseUI

import com.hammera.common.baseRx.BaseObserver
import io.reactivex.Observable

/**
 * A presenter's request: a body that passes [ok] goes to [onOk]; a failed body (its [msg]), a null
 * one or an error goes to the view's onError, "网络错误" when there is no message.
 */
fun <T> BasePresenter<*, out BaseView>.call(source: Observable<T>?, ok: (T) -> Boolean, msg: (T) -> String?, onOk: (T) -> Unit) {
    requestWithOptions(source, object : BaseObserver<T?>() {
        override fun onNext(data: T?) {
            super.onNext(data)
            if (data != null && ok(data)) onOk(data) else getView()?.onError(data?.let(msg) ?: "网络错误")
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            getView()?.onError(e?.message ?: "网络错误")
        }
    })
}
