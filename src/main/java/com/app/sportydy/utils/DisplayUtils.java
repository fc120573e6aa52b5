package com.app.sportydy.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sportydy.SportApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/** Screen sizes, price text, phone calls and the checks of form input. */
public final class DisplayUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics() {
        return SportApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** A price with at most two decimals and no trailing zeros: 199, 199.5, 0.99; null gives "0". */
    public static String formatPrice(Object price) {
        if (price == null) return "0";
        try {
            return new BigDecimal(price.toString().trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price.toString();
        }
    }

    /** Calls the number (the CALL_PHONE permission is asked for by the screen first). */
    public static void callPhone(String phone) {
        if (phone == null || phone.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SportApplication.getContext().startActivity(intent);
    }

    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** An 18-digit resident ID number whose last character is its ISO 7064 check digit. */
    public static boolean isIdCard(String s) {
        if (s == null || !ID_CARD.matcher(s).matches()) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    /** A vertical list that scrolls with its parent. */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
    }
}
