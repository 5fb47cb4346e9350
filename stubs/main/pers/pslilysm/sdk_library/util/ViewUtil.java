// Stand-in for pslilysm sdk_library's ViewUtil (the library is not served on Maven Central): view
// helpers for title bars.
package pers.pslilysm.sdk_library.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Adds the status bar's height to the view's top padding, once. */
    public static void setStatusBarPadding(View view) {
        if (Boolean.TRUE.equals(view.getTag(ViewUtil.class.hashCode()))) return;
        view.setTag(ViewUtil.class.hashCode(), Boolean.TRUE);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtil.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** A click on the view finishes the activity it is shown in. */
    public static void setDoFinishOnClickListener(View view) {
        view.setOnClickListener(v -> {
            Context ctx = v.getContext();
            while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            if (ctx instanceof Activity) ((Activity) ctx).finish();
        });
    }
}
