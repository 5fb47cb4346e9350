/*
 * A bottom popup base class that, on API 35 and newer only, pads its content above the navigation
 * bar, falling back to the bar's nominal height.
 */
package com.britenia.baseview

import android.content.Context
import android.os.Build

import com.lxj.xpopup.core.BottomPopupView

abstract class NavigationSafeBottomPopupView(context: Context) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        popupImplView.applyBottomNavigationPadding { context.getVisibleNavigationBarHeightFallback() }
    }
}
