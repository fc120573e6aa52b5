/*
 * Holds an account response: the isSet flag, exposed again through isIsSet, and the remaining
 * amount as a float.
 */
package com.app.sportydy.function.ticket.bean;

public class UserAccountData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public boolean isSet;
        public float remainAmount;

        public boolean isIsSet() {
            return isSet;
        }
    }
}
