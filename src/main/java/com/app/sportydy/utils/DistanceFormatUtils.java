package com.app.sportydy.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Distances for display. */
public final class DistanceFormatUtils {
    private DistanceFormatUtils() {
    }

    /** A distance in km with at most one decimal; text that is not a number is shown as given. */
    public static String formatDistance(String distance) {
        if (distance == null || distance.isEmpty()) return "";
        try {
            return new BigDecimal(distance.trim()).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return distance;
        }
    }
}
