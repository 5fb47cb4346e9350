/*
 * Adds drawable look-ups to ResUtil, using the same AppContext context.
 */
package com.britenia.ability.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/** Another name for {@link ResUtil}, with drawables. */
public class ResourceUtils extends ResUtil {
    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(AppContext.getContext(), id);
    }
}
