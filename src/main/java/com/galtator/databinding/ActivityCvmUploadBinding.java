/*
 * Gives typed access to the activity_cvm_upload layout: a LinearLayout root holding one
 * FrameLayout, three ImageViews, five TextViews and a ViewPager2. The inflate overloads build that
 * layout and pass it to bind. bind checks the ten ids in a fixed order through nested ifs and
 * constructs the binding only at the innermost level. A null at any depth falls through every
 * enclosing if to one shared throw that names the id checked last.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.galtator.R;

public final class ActivityCvmUploadBinding implements ViewBinding {
    /**
     * Taken from bind's argument by a cast, so the layout root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flCvmUploadSelectedCount;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCvmUploadHistory;

    @NonNull
    public final ImageView ivCvmUploadSelectedClose;

    @NonNull
    public final TextView tvCvmUploadSelectedCount;

    @NonNull
    public final TextView tvCvmUploadTabApk;

    @NonNull
    public final TextView tvCvmUploadTabApp;

    @NonNull
    public final TextView tvCvmUploadTabFile;

    @NonNull
    public final TextView tvCvmUploadTabPic;

    @NonNull
    public final ViewPager2 vp2CvmUpload;

    /**
     * Private, so instances exist only after bind has found all ten views. Every field is
     * therefore non-null and never reassigned.
     */
    private ActivityCvmUploadBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flCvmUploadSelectedCount, @NonNull ImageView ivBack, @NonNull ImageView ivCvmUploadHistory, @NonNull ImageView ivCvmUploadSelectedClose, @NonNull TextView tvCvmUploadSelectedCount, @NonNull TextView tvCvmUploadTabApk, @NonNull TextView tvCvmUploadTabApp, @NonNull TextView tvCvmUploadTabFile, @NonNull TextView tvCvmUploadTabPic, @NonNull ViewPager2 vp2CvmUpload) {
        this.rootView = rootView;
        this.flCvmUploadSelectedCount = flCvmUploadSelectedCount;
        this.ivBack = ivBack;
        this.ivCvmUploadHistory = ivCvmUploadHistory;
        this.ivCvmUploadSelectedClose = ivCvmUploadSelectedClose;
        this.tvCvmUploadSelectedCount = tvCvmUploadSelectedCount;
        this.tvCvmUploadTabApk = tvCvmUploadTabApk;
        this.tvCvmUploadTabApp = tvCvmUploadTabApp;
        this.tvCvmUploadTabFile = tvCvmUploadTabFile;
        this.tvCvmUploadTabPic = tvCvmUploadTabPic;
        this.vp2CvmUpload = vp2CvmUpload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityCvmUploadBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without LayoutParams from a parent. Pass the real parent
        // through the other overload when it is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCvmUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, because attaching would make inflate return parent instead
        // of the new root. When attachToParent is true, parent must be non-null for addView, and
        // the view is added before bind can throw.
        View root = inflater.inflate(R.layout.activity_cvm_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCvmUploadBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when the throw is reached it holds the id whose
        // lookup returned null.
        int id;
        id = R.id.fl_cvm_upload_selected_count;
        // The explicit cast makes a view with this id but another class fail here with
        // ClassCastException, not with the missing-view message.
        FrameLayout flCvmUploadSelectedCount = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flCvmUploadSelectedCount != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack != null) {
                id = R.id.iv_cvm_upload_history;
                ImageView ivCvmUploadHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivCvmUploadHistory != null) {
                    id = R.id.iv_cvm_upload_selected_close;
                    ImageView ivCvmUploadSelectedClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivCvmUploadSelectedClose != null) {
                        id = R.id.tv_cvm_upload_selected_count;
                        TextView tvCvmUploadSelectedCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvCvmUploadSelectedCount != null) {
                            id = R.id.tv_cvm_upload_tab_apk;
                            TextView tvCvmUploadTabApk = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvCvmUploadTabApk != null) {
                                id = R.id.tv_cvm_upload_tab_app;
                                TextView tvCvmUploadTabApp = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvCvmUploadTabApp != null) {
                                    id = R.id.tv_cvm_upload_tab_file;
                                    TextView tvCvmUploadTabFile = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvCvmUploadTabFile != null) {
                                        id = R.id.tv_cvm_upload_tab_pic;
                                        TextView tvCvmUploadTabPic = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvCvmUploadTabPic != null) {
                                            id = R.id.vp_2_cvm_upload;
                                            ViewPager2 vp2CvmUpload = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                            if (vp2CvmUpload != null) {
                                                // Only the innermost branch returns, so reaching it
                                                // means all ten lookups succeeded, checked in the
                                                // order of the nesting.
                                                return new ActivityCvmUploadBinding((LinearLayout) rootView, flCvmUploadSelectedCount, ivBack, ivCvmUploadHistory, ivCvmUploadSelectedClose, tvCvmUploadSelectedCount, tvCvmUploadTabApk, tvCvmUploadTabApp, tvCvmUploadTabFile, tvCvmUploadTabPic, vp2CvmUpload);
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
        // Example: if iv_cvm_upload_history is absent, the third if fails while id still holds
        // that id, and the message ends in id/iv_cvm_upload_history. Views checked later are never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
