/*
 * Pay order response; success rests on the success flag alone, not on code.
 */
package com.app.sportydy.payment.bean;

public class PayInfoData {
    public boolean success;
    public int code;
    public String message;
    public Object result;

    public boolean isSuccess() {
        return success;
    }
}
