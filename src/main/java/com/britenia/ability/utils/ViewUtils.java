package com.britenia.ability.utils;

import android.view.View;

/** View helpers. */
public class ViewUtils {
    /** VISIBLE when visible, otherwise GONE; a null view is ignored. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
