/*
 * Status-only response: errno and errmsg, with no payload.
 */
package com.app.sportydy.function.home.bean;

public class ClearFootData {
    public int errno;
    public String errmsg;
}
