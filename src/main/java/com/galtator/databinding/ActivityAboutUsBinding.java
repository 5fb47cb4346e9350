/*
 * Binds the views of the activity_about_us layout. inflate creates the layout, optionally attaches
 * it to a parent, and passes its root to bind. bind looks up each required child by id in a fixed
 * order and builds the binding, or throws NullPointerException naming the first id it cannot find.
 * The about_us child is wrapped in its own CommonTitleLayoutBinding, and getRoot returns the root
 * cast to ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ActivityAboutUsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding for the about_us child rather than a plain view.
     */
    @NonNull
    public final CommonTitleLayoutBinding aboutUs;

    @NonNull
    public final TextView appName;

    @NonNull
    public final LinearLayout checkUpdate;

    @NonNull
    public final TextView clExempt;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final TextView qualification;

    @NonNull
    public final TextView tvBuildTime;

    @NonNull
    public final TextView tvUpdateState;

    @NonNull
    public final TextView userAgreement;

    @NonNull
    public final TextView versionName;

    /**
     * Private: instances come only from bind, after every view has been found.
     */
    private ActivityAboutUsBinding(@NonNull ConstraintLayout rootView,
        @NonNull CommonTitleLayoutBinding aboutUs, @NonNull TextView appName,
        @NonNull LinearLayout checkUpdate, @NonNull TextView clExempt, @NonNull ImageView logo,
        @NonNull TextView privacyPolicy, @NonNull TextView qualification,
        @NonNull TextView tvBuildTime, @NonNull TextView tvUpdateState,
        @NonNull TextView userAgreement, @NonNull TextView versionName) {
        this.rootView = rootView;
        this.aboutUs = aboutUs;
        this.appName = appName;
        this.checkUpdate = checkUpdate;
        this.clExempt = clExempt;
        this.logo = logo;
        this.privacyPolicy = privacyPolicy;
        this.qualification = qualification;
        this.tvBuildTime = tvBuildTime;
        this.tvUpdateState = tvUpdateState;
        this.userAgreement = userAgreement;
        this.versionName = versionName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent's layout params still apply; attaching is then done by
        // hand, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a failed lookup it names the missing view.
        int id;
        // A failed lookup breaks out of this block, skipping the return and reaching the throw
        // below.
        missingId: {
            id = R.id.about_us;
            View aboutUs = ViewBindings.findChildViewById(rootView, id);
            if (aboutUs == null) {
                break missingId;
            }
            // The nested layout is bound before the remaining lookups, so its own missing views
            // are reported first.
            CommonTitleLayoutBinding binding_aboutUs = CommonTitleLayoutBinding.bind(aboutUs);

            id = R.id.app_name;
            // The view type is inferred from the variable; a view of another type under this id
            // fails with ClassCastException rather than the missing-view error.
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.check_update;
            LinearLayout checkUpdate = ViewBindings.findChildViewById(rootView, id);
            if (checkUpdate == null) {
                break missingId;
            }

            id = R.id.cl_exempt;
            TextView clExempt = ViewBindings.findChildViewById(rootView, id);
            if (clExempt == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.qualification;
            TextView qualification = ViewBindings.findChildViewById(rootView, id);
            if (qualification == null) {
                break missingId;
            }

            id = R.id.tv_build_time;
            TextView tvBuildTime = ViewBindings.findChildViewById(rootView, id);
            if (tvBuildTime == null) {
                break missingId;
            }

            id = R.id.tv_update_state;
            TextView tvUpdateState = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateState == null) {
                break missingId;
            }

            id = R.id.user_agreement;
            TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
            if (userAgreement == null) {
                break missingId;
            }

            id = R.id.version_name;
            TextView versionName = ViewBindings.findChildViewById(rootView, id);
            if (versionName == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws.
            return new ActivityAboutUsBinding((ConstraintLayout) rootView, binding_aboutUs,
                    appName, checkUpdate, clExempt, logo, privacyPolicy, qualification,
                    tvBuildTime, tvUpdateState, userAgreement, versionName);
        }
        // getResourceName gives the full package:type/entry form of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
