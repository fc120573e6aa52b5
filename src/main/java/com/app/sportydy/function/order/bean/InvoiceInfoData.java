/*
 * An order's invoice in the errno/errmsg envelope, reusing FlightOrderDetailsData.InvoiceBean.
 */
package com.app.sportydy.function.order.bean;

public class InvoiceInfoData {
    public int errno;
    public String errmsg;
    public FlightOrderDetailsData.InvoiceBean data;
}
