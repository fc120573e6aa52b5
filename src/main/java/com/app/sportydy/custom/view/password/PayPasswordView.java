/*
 * Inflates the pay-password layout into a vertical LinearLayout and passes the close button and
 * the password field's full-password listener through to the caller.
 */
package com.app.sportydy.custom.view.password;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.sportydy.R;

/**
 * The pay-password sheet: a close button, a title and a six-digit PasswordEditText.
 */
public class PayPasswordView extends LinearLayout {
    private final View ivClose;
    private final PasswordEditText passwordEdt;

    public PayPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout must contain iv_close and passwordEdt, because both are looked up right after
        // inflating.
        LayoutInflater.from(context).inflate(R.layout.view_pay_password, this, true);
        ivClose = findViewById(R.id.iv_close);
        passwordEdt = findViewById(R.id.passwordEdt);
    }

    /**
     * Callers attach the close action here.
     */
    public View getIvClose() {
        return ivClose;
    }

    public void setPasswordFullListener(PasswordEditText.PasswordFullListener listener) {
        passwordEdt.setPasswordFullListener(listener);
    }
}
