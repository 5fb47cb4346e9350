/*
 * Wraps the activity_new_cvm view tree in a holder with typed references to three ImageViews,
 * three LinearLayouts, a SegmentTabLayout, two TextViews and a ViewPager2. inflate produces the
 * views from the layout and passes the root to bind, and bind also accepts a tree built by other
 * means. bind finds the ten ids one after another in nested checks and builds the holder only when
 * all are present. Otherwise it throws a NullPointerException whose message names the first id not
 * found.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.tablayout.SegmentTabLayout;
import com.galtator.R;

public final class ActivityNewCvmBinding implements ViewBinding {
    /**
     * The exact view given to bind, returned unchanged by getRoot. The fields below are children
     * found beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is assigned once in the constructor from a lookup in bind. None can be
     * null, because bind throws before construction when any lookup fails.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivMonthlyLine;

    @NonNull
    public final ImageView ivTimedLine;

    @NonNull
    public final LinearLayout layoutMonthly;

    @NonNull
    public final LinearLayout layoutTimed;

    @NonNull
    public final SegmentTabLayout segmentLayout;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView tvMonthly;

    @NonNull
    public final TextView tvTimed;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind, after all ten lookups have succeeded.
     */
    private ActivityNewCvmBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivMonthlyLine, @NonNull ImageView ivTimedLine, @NonNull LinearLayout layoutMonthly, @NonNull LinearLayout layoutTimed, @NonNull SegmentTabLayout segmentLayout, @NonNull LinearLayout titleLayout, @NonNull TextView tvMonthly, @NonNull TextView tvTimed, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivMonthlyLine = ivMonthlyLine;
        this.ivTimedLine = ivTimedLine;
        this.layoutMonthly = layoutMonthly;
        this.layoutTimed = layoutTimed;
        this.segmentLayout = segmentLayout;
        this.titleLayout = titleLayout;
        this.tvMonthly = tvMonthly;
        this.tvTimed = tvTimed;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same reference bind received. After inflate this is the freshly created
        // layout root.
        return this.rootView;
    }

    @NonNull
    public static ActivityNewCvmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached and the root's XML layout params are not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewCvmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, even when a parent is given; the parent only supplies
        // layout params. Attachment happens in the branch below, which throws at addView if
        // attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.activity_new_cvm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewCvmBinding bind(@NonNull View rootView) {
        int id;
        // Each nested check runs only when the one before it found its view. Falling out at any
        // depth reaches the throw with id still set to the lookup that failed; for example, an
        // absent tv_monthly leaves id at R.id.tv_monthly, and the earlier found views are
        // discarded.
        id = R.id.iv_back;
        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBack != null) {
            id = R.id.iv_monthly_line;
            ImageView ivMonthlyLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMonthlyLine != null) {
                id = R.id.iv_timed_line;
                ImageView ivTimedLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivTimedLine != null) {
                    id = R.id.layout_monthly;
                    LinearLayout layoutMonthly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutMonthly != null) {
                        id = R.id.layout_timed;
                        LinearLayout layoutTimed = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (layoutTimed != null) {
                            id = R.id.segment_layout;
                            SegmentTabLayout segmentLayout = (SegmentTabLayout) ViewBindings.findChildViewById(rootView, id);
                            if (segmentLayout != null) {
                                id = R.id.title_layout;
                                LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (titleLayout != null) {
                                    id = R.id.tv_monthly;
                                    TextView tvMonthly = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvMonthly != null) {
                                        id = R.id.tv_timed;
                                        TextView tvTimed = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvTimed != null) {
                                            id = R.id.view_pager;
                                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                            if (viewPager != null) {
                                                // Reached only when all ten views are non-null. The
                                                // root itself must be a LinearLayout or this cast
                                                // throws ClassCastException.
                                                return new ActivityNewCvmBinding((LinearLayout) rootView, ivBack, ivMonthlyLine, ivTimedLine, layoutMonthly, layoutTimed, segmentLayout, titleLayout, tvMonthly, tvTimed, viewPager);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id in package:type/entry form, so the message ends with
        // something like id/view_pager. An id unknown to the resources would make this call throw
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
