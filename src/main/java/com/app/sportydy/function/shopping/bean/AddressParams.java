/*
 * Filled by AddressEditActivity and sent to saveAddress; id stays null when adding.
 */
package com.app.sportydy.function.shopping.bean;

/** Request body. */
public class AddressParams {
    public Integer id;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String county;
    public String addressDetail;
    public boolean isDefault;
}
