package com.app.sportydy.function.shopping.bean;

import java.util.Observable;

public class ProductDetailBean extends Observable {
    public int errno;
    public String errmsg;
    public String scheduledDate;
    public ProductDetailResponce.DetailData data;

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void onDestroy() {
        deleteObservers();
    }
}
