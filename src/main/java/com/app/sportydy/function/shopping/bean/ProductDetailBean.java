package com.app.sportydy.function.shopping.bean;

import java.util.Observable;
import java.util.Observer;

/**
 * The product detail answer, observed by the product dialogs: notifyChanged() tells them that the
 * chosen product changed. The observers are kept by a transient Observable, not by the bean's own
 * fields, so the JSON converter sees only the data.
 */
public class ProductDetailBean {
    public int errno;
    public String errmsg;
    public String scheduledDate;
    public ProductDetailResponce.DetailData data;

    private final transient Observable observable = new Observable() {
        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    };

    public void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public void deleteObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    public void notifyChanged() {
        observable.notifyObservers();
    }

    public void onDestroy() {
        observable.deleteObservers();
    }
}
