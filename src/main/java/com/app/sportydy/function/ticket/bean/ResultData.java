/*
 * Holds a bare response status: success flag, code and message.
 */
package com.app.sportydy.function.ticket.bean;

public class ResultData {
    public boolean success;
    public int code;
    public String message;

    public boolean isSuccess() {
        return success;
    }
}
