package com.garritor;

import android.content.Context;

/** Connect replies kept in the app's preferences, by key, to play again without asking the PaaS. */
public class PassInfoCache {
    private static final String PREFS = "smart_pass_info";

    public static void saveInfo(Context context, String key, String info) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, info).apply();
    }

    public static String loadInfo(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
