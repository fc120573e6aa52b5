package com.app.sportydy.function.ticket.bean;

import java.util.List;

/** One grid row of low-price routes. */
public class ItemLowPriceData {
    public List<RecommendLowPriceData.ResultBean> result;

    public void setResult(List<RecommendLowPriceData.ResultBean> result) {
        this.result = result;
    }
}
