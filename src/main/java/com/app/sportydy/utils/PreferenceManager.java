package com.app.sportydy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.sportydy.SportApplication;

/** The app's key-value store and session: values keep the type they were stored with. */
public class PreferenceManager {
    private static PreferenceManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PreferenceManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("sportydy", Context.MODE_PRIVATE);
    }

    /** The store of the running app (a new app, as in a new test, gets its own). */
    public static synchronized PreferenceManager getInstance() {
        Context app = SportApplication.getContext();
        if (instance == null || instance.context != app) instance = new PreferenceManager(app);
        return instance;
    }

    /** The stored value, or defaultValue when the key is absent. */
    public Object getValue(String key, Object defaultValue) {
        Object value = prefs.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        editor.apply();
    }

    public boolean isLoggedIn() {
        return Boolean.TRUE.equals(getValue("isLogin", false));
    }

    public boolean isMember() {
        return Boolean.TRUE.equals(getValue("USER_IS_MEMBER", false));
    }

    /** Ends the session: the login flag, user id, token, mobile and member flag go. */
    public void logout() {
        prefs.edit().remove("isLogin").remove("USER_ID").remove("token").remove("USER_MOBILE")
                .remove("USER_IS_MEMBER").apply();
    }
}
