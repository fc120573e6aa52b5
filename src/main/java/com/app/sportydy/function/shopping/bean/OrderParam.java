/*
 * Carries the id of the one order to act on.
 */
package com.app.sportydy.function.shopping.bean;

/** Request body. */
public class OrderParam {
    public String orderId;
}
