/*
 * Reads strings and colors from the context held by AppContext, so AppContext.init must have run
 * first.
 */
package com.britenia.ability.utils;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/** Resource look-ups through the application context. */
public class ResUtil {
    public static String getString(@StringRes int id, Object... args) {
        // With no args, the string is returned unformatted. With args, it is formatted, e.g. "%1$d
        // items" with 3 gives "3 items".
        return args.length == 0 ? AppContext.getContext().getString(id) : AppContext.getContext().getString(id, args);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppContext.getContext(), id);
    }
}
