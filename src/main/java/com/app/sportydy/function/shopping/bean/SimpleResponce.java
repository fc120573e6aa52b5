/*
 * Server answer with a status code, a message and plain string data.
 */
package com.app.sportydy.function.shopping.bean;

public class SimpleResponce {
    public int errno;
    public String errmsg;
    public String dataString;
}
