// Stand-in for pslilysm sdk_library's ViewUtil (the library is not served on Maven Central): view
// helpers for title bars.
package pers.pslilysm.sdk_library.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ViewUtil {
    /** Views whose padding already holds the status bar. */
    private static final Set<View> PADDED = Collections.newSetFromMap(new WeakHashMap<>());

    private ViewUtil() {
    }

    /** Adds the status bar's height to the view's top padding, once. */
    public static void setStatusBarPadding(View view) {
        if (!PADDED.add(view)) return;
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
