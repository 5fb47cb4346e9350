// Stand-in for pslilysm sdk_library's AppHolder (the library is not served on Maven Central): the
// application context, taken from the served AndroidUtilCode, which tracks it.
package pers.pslilysm.sdk_library;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public final class AppHolder {
    private AppHolder() {
    }

    public static Context get() {
        return Utils.getApp();
    }
}
