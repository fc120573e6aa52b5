package com.hammera.common.baseUI;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds a view and a model; requests run on the io scheduler and are delivered on the main thread.
 * Every request still running is disposed of when the view detaches.
 */
public class BasePresenter<M, V> {
    private M model;
    private V view;
    private Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public void setModel(M model) {
        this.model = model;
    }

    public M getModel() {
        if (model == null) model = TypeArgs.newInstance(getClass(), BasePresenter.class, 0);
        return model;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public <T> void requestWithOptions(Observable<T> source, Observer<? super T> observer) {
        Observable<T> s = source != null ? source
                : Observable.<T>error(new IllegalStateException("no request source"));
        s.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(observer);
    }
}
