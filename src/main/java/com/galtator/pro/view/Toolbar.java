/*
 * A title bar built in code, with a 48dp back button at the start and a single-line title centred
 * across the whole bar. The constructor reads the title, the back icon and the status-bar flag
 * from the XML attributes. A tap on back runs backClickListener when one is set. Otherwise it
 * unwraps the view's context to find an Activity and calls its onBackPressed.
 */
package com.galtator.pro.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galtator.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's title bar: a back button at the start and a centred title (android:title, backIcon).
 * A tap on back calls backClickListener, or finishes the hosting activity when none is set. With
 * autoSetStatusPlaceholder the bar pads its top by the status bar height.
 */
public class Toolbar extends FrameLayout {
    private final ImageView backView;
    private final TextView titleView;
    /**
     * The click handler reads this field at tap time, so a listener set after construction still
     * takes effect. Setting it to null restores the default back behaviour.
     */
    private Function0<Unit> backClickListener;

    public Toolbar(@NonNull Context context) {
        this(context, null);
    }

    public Toolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This factor converts the 10dp padding and the 48dp size into pixels.
        float density = getResources().getDisplayMetrics().density;
        backView = new AppCompatImageView(context);
        int pad = (int) (10 * density);
        backView.setPadding(pad, pad, pad, pad);
        titleView = new AppCompatTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_primary));
        titleView.setSingleLine(true);

        Drawable backIcon = null;
        boolean statusPlaceholder = false;
        // Attributes are resolved with defStyleAttr. The finally block recycles the array even
        // when reading fails.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, defStyleAttr, 0);
        try {
            // A missing title attribute gives null, which leaves the title empty.
            titleView.setText(a.getText(R.styleable.Toolbar_android_title));
            backIcon = a.getDrawable(R.styleable.Toolbar_backIcon);
            statusPlaceholder = a.getBoolean(R.styleable.Toolbar_autoSetStatusPlaceholder, false);
        } finally {
            a.recycle();
        }
        // Without a backIcon attribute, the AppCompat back arrow is shown.
        backView.setImageDrawable(backIcon != null ? backIcon
                : ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material));
        backView.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.invoke();
            } else {
                // getContext() may be a wrapper such as a themed context, so findActivity unwraps
                // it. When no Activity is found, the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        int barHeight = (int) (48 * density);
        // A square 48dp touch target. The 10dp padding on each side leaves 28dp for the icon.
        addView(backView, new LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));
        // The title is centred in the full width and does not take the back button's width into
        // account.
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (statusPlaceholder) {
            // The platform dimension is looked up by name. An id of 0 means it was not found, and
            // then no padding is added.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                // The status bar height is added on top of any existing top padding, once, at
                // construction.
                setPadding(getPaddingLeft(), getPaddingTop() + getResources().getDimensionPixelSize(id),
                        getPaddingRight(), getPaddingBottom());
            }
        }
    }

    @Nullable
    public Function0<Unit> getBackClickListener() {
        return backClickListener;
    }

    public void setBackClickListener(@Nullable Function0<Unit> backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * The loop steps through base contexts until it reaches an Activity, or a context that is not
     * a wrapper, in which case it returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
