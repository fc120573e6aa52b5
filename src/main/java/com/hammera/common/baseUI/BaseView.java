package com.hammera.common.baseUI;

/** A view a presenter reports to; failures arrive as a message. */
public interface BaseView extends IBaseView {
    void onError(String error);
}
