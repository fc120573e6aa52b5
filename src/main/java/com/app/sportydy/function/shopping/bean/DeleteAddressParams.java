/*
 * Carries only an address id, held as a string.
 */
package com.app.sportydy.function.shopping.bean;

/** Request body. */
public class DeleteAddressParams {
    public String id;
}
