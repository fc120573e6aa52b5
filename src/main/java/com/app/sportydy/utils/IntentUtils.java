/*
 * Builds and fires explicit intents to start screens. createBuilder and startGoodsDetail each wrap
 * a context and an intent in a Builder. Callers chain putExtra onto it, then end with start or
 * startForResult; extras added after that call are not sent. startGoodsDetail picks its target
 * activity by class name instead of by class.
 */
package com.app.sportydy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/** Starts screens: a builder for an explicit intent with extras. */
public final class IntentUtils {
    private IntentUtils() {
    }

    public static Builder createBuilder(Context context, Class<?> cls) {
        return new Builder(context, new Intent(context, cls));
    }

    /** Opens the detail screen of a good by its detailType: 1 golf, 2 match, 3 travel, else a product. */
    public static void startGoodsDetail(Context context, int detailType, String goodsId) {
        // For example, detailType 2 gives MatchDetailActivity, while 0, 4 or any other value gives
        // ProductDetailActivity.
        String screen = detailType == 1 ? "GolfDetailActivity" : detailType == 2 ? "MatchDetailActivity"
                : detailType == 3 ? "TravelDetailActivity" : "ProductDetailActivity";
        Builder builder = new Builder(context, new Intent());
        // The class is set by its name string, so a wrong name is only noticed when startActivity
        // fails to find the activity.
        builder.intent.setClassName(context, "com.app.sportydy.function.shopping.activity." + screen);
        builder.putExtra("id", goodsId).start();
    }

    public static class Builder {
        private final Context context;
        private final Intent intent;

        Builder(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }

        /** Any extra an Intent can carry; a null value is stored as a null String. */
        @SuppressWarnings("unchecked")
        public Builder putExtra(String key, Object value) {
            // The order of the checks matters. A Bundle is also Parcelable, so it is checked
            // first. A collection whose items are all Parcelable goes as a parcelable list before
            // the Serializable test, which would otherwise take an ArrayList. A collection that is
            // not Serializable is copied into an ArrayList.
            if (value == null) intent.putExtra(key, (String) null);
            else if (value instanceof String) intent.putExtra(key, (String) value);
            else if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
            else if (value instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) value);
            else if (value instanceof Double) intent.putExtra(key, (double) (Double) value);
            else if (value instanceof Float) intent.putExtra(key, (float) (Float) value);
            else if (value instanceof Bundle) intent.putExtra(key, (Bundle) value);
            else if (value instanceof Parcelable) intent.putExtra(key, (Parcelable) value);
            else if (value instanceof Collection && allParcelable((Collection<?>) value))
                intent.putParcelableArrayListExtra(key, new ArrayList<>((Collection<? extends Parcelable>) value));
            else if (value instanceof Serializable) intent.putExtra(key, (Serializable) value);
            else if (value instanceof Collection) intent.putExtra(key, new ArrayList<>((Collection<?>) value));
            else throw new IllegalArgumentException("extra " + key + " of type " + value.getClass() + " can't be put");
            return this;
        }

        private static boolean allParcelable(Collection<?> list) {
            for (Object o : list) if (!(o instanceof Parcelable)) return false;
            // An empty collection gives false, so it falls through to the Serializable or
            // plain-list branch.
            return !list.isEmpty();
        }

        public void start() {
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * The context must be an Activity; any other context throws ClassCastException here.
         */
        public void startForResult(int requestCode) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
