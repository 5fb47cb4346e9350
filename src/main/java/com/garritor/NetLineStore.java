/*
 * Saves, reads and removes one ISP code in the app's private preferences, and loadNetLine turns
 * the stored code back into a NetLine.
 */
package com.garritor;

import android.content.Context;

import com.smart.api.NetLine;

/** The carrier line last used, kept in the app's preferences for the next session. */
public class NetLineStore {
    private static final String PREFS = "smart_net_line";
    private static final String KEY = "ispCode";

    public static void saveIspCode(Context context, String ispCode) {
        // apply writes asynchronously, so the caller's thread is not blocked.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, ispCode).apply();
    }

    public static NetLine loadNetLine(Context context) {
        // With nothing stored, null is passed to NetLine.getNetLine.
        return NetLine.getNetLine(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null));
    }

    public static void clearNetLine(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).apply();
    }
}
