package com.app.sportydy.function.jump;

/** A jump target, e.g. "android://product?id=12" from a home icon, a banner or the clipboard. */
public class JumpBean {
    public String forward;

    public void setForward(String forward) {
        this.forward = forward;
    }
}
