/*
 * Wraps the activity_space_search view tree in a holder with typed references to an EditText, an
 * ImageView, a RecyclerView and a TextView. inflate produces the views from the layout and passes
 * the root to bind, which also accepts a tree built elsewhere. bind checks the four ids in nested
 * order and only constructs the holder when all are present. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

public final class ActivitySpaceSearchBinding implements ViewBinding {
    /**
     * The view handed to bind, which getRoot returns unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView rvApps;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Private; bind is the only caller, and only after all four children were found.
     */
    private ActivitySpaceSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull ImageView ivBack, @NonNull RecyclerView rvApps, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.rvApps = rvApps;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySpaceSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's XML layout params stay unresolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySpaceSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and the parent only supplies layout params. The
        // branch below adds the view and throws at addView for a null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_space_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySpaceSearchBinding bind(@NonNull View rootView) {
        int id;
        // The order is et_search, iv_back, rv_apps, tv_empty. Leaving any level reaches the throw
        // with id at the failed lookup; if iv_back and tv_empty are both absent, only iv_back is
        // reported.
        id = R.id.et_search;
        EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etSearch != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack != null) {
                id = R.id.rv_apps;
                RecyclerView rvApps = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (rvApps != null) {
                    id = R.id.tv_empty;
                    TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvEmpty != null) {
                        // Requires the root to be a LinearLayout, otherwise this cast throws
                        // ClassCastException.
                        return new ActivitySpaceSearchBinding((LinearLayout) rootView, etSearch, ivBack, rvApps, tvEmpty);
                    }
                }
            }
        }
        // The package:type/entry name makes the message readable, for example ending in id/rv_apps
        // when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
