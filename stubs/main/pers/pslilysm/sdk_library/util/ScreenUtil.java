// Stand-in for pslilysm sdk_library's ScreenUtil (the library is not served on Maven Central):
// screen sizes and the system-bar look of a window.
package pers.pslilysm.sdk_library.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import pers.pslilysm.sdk_library.AppHolder;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** Width of the whole display in pixels, system bars included. */
    public static int getRealWidth() {
        WindowManager wm = (WindowManager) AppHolder.get().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return AppHolder.get().getResources().getDisplayMetrics().widthPixels;
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.x;
    }

    public static int getStatusBarHeight() {
        Context ctx = AppHolder.get();
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * @param transparentStatusBar content is laid out behind a transparent status bar
     * @param hideNavigationBar    the navigation bar is hidden
     * @param lightStatusBar       dark status-bar icons, for light pages
     * @param immersive            hidden bars come back only for a moment on a swipe from the edge
     */
    public static void setSystemUiFlag(Window window, boolean transparentStatusBar, boolean hideNavigationBar,
                                       boolean lightStatusBar, boolean immersive) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (transparentStatusBar) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        controller.setAppearanceLightStatusBars(lightStatusBar);
        if (hideNavigationBar) {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
        } else {
            controller.show(WindowInsetsCompat.Type.navigationBars());
        }
        controller.setSystemBarsBehavior(immersive
                ? WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                : WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH);
    }
}
