/*
 * Response in the errno/errmsg envelope with an untyped data payload.
 */
package com.app.sportydy.function.order.bean;

public class InvoicePayData {
    public int errno;
    public String errmsg;
    public Object data;
}
