/*
 * Order submission fields, turned into a string map for a request.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.HashMap;
import java.util.Map;

public class OrderParams {
    public String cartId;
    public String addressId;
    public String contestantId;
    public String message;

    /**
     * Adds cartId and addressId, each only when non-null, so both null give an empty map.
     */
    public Map<String, String> genParamMap() {
        Map<String, String> map = new HashMap<>();
        if (cartId != null) map.put("cartId", cartId);
        if (addressId != null) map.put("addressId", addressId);
        return map;
    }
}
