// Stand-in for pslilysm sdk_library's SystemBarHelper (the library is not served on Maven Central):
// the same system-bar set-up as ScreenUtil.setSystemUiFlag.
package pers.pslilysm.sdk_library.util;

import android.view.Window;

public final class SystemBarHelper {
    private SystemBarHelper() {
    }

    public static void setupSystemBars(Window window, boolean transparentStatusBar, boolean hideNavigationBar,
                                       boolean lightStatusBar, boolean immersive) {
        ScreenUtil.setSystemUiFlag(window, transparentStatusBar, hideNavigationBar, lightStatusBar, immersive);
    }
}
