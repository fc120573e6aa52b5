package com.hammera.common.baseRx;

import com.app.sportydy.custom.download.utils.LogUtil;

import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An observer whose callbacks are all optional; a failure is logged. Subclasses see a nullable item and error. */
public class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(@Nullable T t) {
    }

    @Override
    public void onError(@Nullable Throwable e) {
        LogUtil.d("BaseObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
