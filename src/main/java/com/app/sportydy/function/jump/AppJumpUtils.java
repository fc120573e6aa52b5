/*
 * Looks up a lowercase screen name in a static table of class names. buildIntent parses the
 * forward string and copies each query parameter into an extra, as an int for keys listed in
 * INT_KEYS and as a string otherwise, and returns null on any mismatch. appJump starts the intent
 * it gets, and starts nothing when it gets null.
 */
package com.app.sportydy.function.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen a forward string names: "android://<screen>?key=value&...". The query becomes
 * the screen's extras. Screens are named by class so the router does not depend on their areas.
 */
public class AppJumpUtils {
    private static final String PKG = "com.app.sportydy.";
    /**
     * Keys are lowercase screen names and values full class names; the host is lowercased before
     * lookup, so "Order" and "order" match.
     */
    private static final Map<String, String> SCREENS = new HashMap<>();
    /** extras the screens read as int; all others are strings */
    private static final String INT_KEYS = ",showPosition,";

    static {
        SCREENS.put("golf", PKG + "function.shopping.activity.GolfBookingActivity");
        SCREENS.put("hotel", PKG + "function.hotel.activity.BookingHotelActivity");
        SCREENS.put("flight", PKG + "function.ticket.activity.BookingTicketActivity");
        SCREENS.put("classify", PKG + "function.shopping.activity.MallClassifyActivity");
        SCREENS.put("product", PKG + "function.shopping.activity.ProductDetailActivity");
        SCREENS.put("travel", PKG + "function.shopping.activity.TravelDetailActivity");
        SCREENS.put("match", PKG + "function.shopping.activity.MatchDetailActivity");
        SCREENS.put("coupon", PKG + "function.home.activity.CouponManageActivity");
        SCREENS.put("order", PKG + "function.order.activity.MyOrderActivity");
        SCREENS.put("information", PKG + "function.home.activity.InformationActivity");
        SCREENS.put("h5", PKG + "function.home.activity.CommonlyH5Activity");
        SCREENS.put("brand", PKG + "function.shopping.activity.ShopBrandActivity");
        SCREENS.put("special", PKG + "function.welfare.activity.SpecialDetailActivity");
    }

    /**
     * Created on first call under the class lock; all routing data is static, so the instance only
     * carries the methods.
     */
    private static AppJumpUtils instance;

    public static synchronized AppJumpUtils getInstance() {
        if (instance == null) instance = new AppJumpUtils();
        return instance;
    }

    public void appJump(Activity activity, JumpBean bean) {
        // A null bean becomes a null forward, which buildIntent turns into null, so nothing
        // starts.
        Intent intent = buildIntent(activity, bean == null ? null : bean.forward);
        if (intent != null) activity.startActivity(intent);
    }

    /** The intent for a forward string, or null when it names no known screen. */
    public Intent buildIntent(Context context, String forward) {
        if (forward == null) return null;
        Uri uri = Uri.parse(forward.trim());
        // The scheme is compared ignoring case; any other scheme, such as http, gives null.
        if (!"android".equalsIgnoreCase(uri.getScheme())) return null;
        String screen = uri.getHost();
        // A forward without a host, e.g. "android:product", gives a null host and so null here.
        String cls = screen == null ? null : SCREENS.get(screen.toLowerCase());
        if (cls == null) return null;
        // setClassName uses the context's own package, so the class has to belong to this app.
        Intent intent = new Intent().setClassName(context, cls);
        // Each name is visited once; for a repeated key getQueryParameter returns the first value,
        // already decoded, e.g. "a%20b" becomes "a b".
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (INT_KEYS.contains("," + key + ",")) {
                try {
                    intent.putExtra(key, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    // A non-numeric or empty value voids the whole jump instead of leaving that
                    // extra out.
                    return null;
                }
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
