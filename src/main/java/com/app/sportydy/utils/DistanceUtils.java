package com.app.sportydy.utils;

import java.util.Locale;

/** Great-circle distance between two points. */
public final class DistanceUtils {
    private DistanceUtils() {
    }

    /** Distance between (lon1, lat1) and (lon2, lat2), in degrees, for display: "850m" or "1.2km". */
    public static String calculateDistance(float lon1, float lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        double km = 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
    }
}
