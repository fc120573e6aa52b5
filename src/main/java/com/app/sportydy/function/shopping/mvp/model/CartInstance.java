/*
 * One eagerly created instance holds this state for the whole process and is reached through
 * getInstance or the public field.
 */
package com.app.sportydy.function.shopping.mvp.model;

import com.app.sportydy.function.shopping.bean.AddressResponce;
import com.app.sportydy.function.shopping.bean.CityResult;

/**
 * Shopping state shared between screens: the cart tab's listener, the address being edited and
 * the region chosen in CityChooseActivity.
 */
public class CartInstance {
    public static final CartInstance instance = new CartInstance();

    public interface CartListener {
        void onCartChanged();
    }

    /**
     * At most one listener is held: setting a new one replaces the old one, and notifyCartChanged
     * does nothing when none is set.
     */
    private CartListener cartListener;
    /**
     * Null until setEditAddress is called.
     */
    private AddressResponce.Data editAddress;
    /**
     * Starts as an empty CityResult, so it is not null before setLocation is called.
     */
    private CityResult cityResult = new CityResult();

    public static CartInstance getInstance() {
        return instance;
    }

    public void setCartListener(CartListener listener) {
        cartListener = listener;
    }

    public void removeCartListener() {
        cartListener = null;
    }

    public void notifyCartChanged() {
        if (cartListener != null) cartListener.onCartChanged();
    }

    public void setEditAddress(AddressResponce.Data address) {
        editAddress = address;
    }

    public AddressResponce.Data getEditAddress() {
        return editAddress;
    }

    public void setLocation(CityResult result) {
        cityResult = result;
    }

    public CityResult getCityResult() {
        return cityResult;
    }
}
