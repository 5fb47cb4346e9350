package com.britenia.ability.utils;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Status bar styling. */
public class StatusBarUtil {
    /** darkIcons: dark status bar icons for a light background, light icons otherwise. */
    public static void setStatusBarStyle(Window window, boolean darkIcons) {
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(darkIcons);
    }
}
