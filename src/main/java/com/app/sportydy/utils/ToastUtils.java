package com.app.sportydy.utils;

import android.widget.Toast;

import com.app.sportydy.SportApplication;

/** Short toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(String msg) {
        if (msg == null || msg.isEmpty()) return;
        Toast.makeText(SportApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** A failure that only has a code (e.g. a place search's result code). */
    public static void showError(int code) {
        showToast("请求失败，错误码：" + code);
    }
}
