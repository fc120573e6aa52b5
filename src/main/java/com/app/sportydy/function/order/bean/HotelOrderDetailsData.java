/*
 * One hotel order's detail, reusing the list row type ItemsBean as its result; it has no code
 * field.
 */
package com.app.sportydy.function.order.bean;

public class HotelOrderDetailsData {
    public boolean success;
    public String message;
    public HotelOrderReponse.ResultBean.ItemsBean result;

    public boolean isSuccess() {
        return success;
    }
}
