package com.app.sportydy.function.home.bean;

import java.util.ArrayList;

/** The home icons last delivered; kept statically because every caller makes a new instance. */
public class TransListData {
    private static final ArrayList<IconItemBean> allData = new ArrayList<>();

    public void setAllData(ArrayList<IconItemBean> data) {
        allData.clear();
        allData.addAll(data);
    }
}
