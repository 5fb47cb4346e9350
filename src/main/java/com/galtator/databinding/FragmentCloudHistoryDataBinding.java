/*
 * Builds or wraps fragment_cloud_history_data and resolves four views by id: the data
 * RecyclerView, the toolbar and two filter TextViews for date and type. Both inflate overloads end
 * in bind, which checks the views in that order through nested ifs and builds the binding only in
 * the innermost branch. Any absent view drops control to the throw at the end, with id set to that
 * view.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;
import com.galtator.pro.view.Toolbar;

/**
 * Holds the root LinearLayout plus four non-null child views; instances come only from bind,
 * because the constructor is private.
 */
public final class FragmentCloudHistoryDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView dataList;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvVbeanHistoryDateFilter;

    @NonNull
    public final TextView tvVbeanHistoryTypeFilter;

    private FragmentCloudHistoryDataBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView dataList, @NonNull Toolbar toolbar, @NonNull TextView tvVbeanHistoryDateFilter, @NonNull TextView tvVbeanHistoryTypeFilter) {
        this.rootView = rootView;
        this.dataList = dataList;
        this.toolbar = toolbar;
        this.tvVbeanHistoryDateFilter = tvVbeanHistoryDateFilter;
        this.tvVbeanHistoryTypeFilter = tvVbeanHistoryTypeFilter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentCloudHistoryDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCloudHistoryDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching while the parent still supplies layout
        // parameters; attachToParent true then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_cloud_history_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCloudHistoryDataBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, and each failed check skips the deeper ones; e.g.
        // data_list and toolbar found but tv_vbean_history_date_filter absent reports that id, and
        // the type filter is never searched.
        id = R.id.data_list;
        RecyclerView dataList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (dataList != null) {
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = R.id.tv_vbean_history_date_filter;
                TextView tvVbeanHistoryDateFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvVbeanHistoryDateFilter != null) {
                    id = R.id.tv_vbean_history_type_filter;
                    TextView tvVbeanHistoryTypeFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvVbeanHistoryTypeFilter != null) {
                        // Requires a LinearLayout root; another type throws ClassCastException.
                        return new FragmentCloudHistoryDataBinding((LinearLayout) rootView, dataList, toolbar, tvVbeanHistoryDateFilter, tvVbeanHistoryTypeFilter);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
