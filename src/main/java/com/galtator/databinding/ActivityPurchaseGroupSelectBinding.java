/*
 * Wraps the activity_purchase_group_select view tree in a holder. The holder has two TextViews, a
 * RecyclerView, a SmartRefreshLayout and the included title bar as a CommonTitleLayoutBinding.
 * inflate creates the views from the layout and passes the root to bind. bind checks five ids one
 * level inside another and constructs the holder only when every one is found, otherwise throwing
 * with the first absent id.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityPurchaseGroupSelectBinding implements ViewBinding {
    /**
     * The view bind was given, returned unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final RecyclerView rvGroup;

    @NonNull
    public final SmartRefreshLayout srlGroup;

    /**
     * Holds the binding of the included title layout rather than the included view itself.
     */
    @NonNull
    public final CommonTitleLayoutBinding titleLayout;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Private, so a holder exists only after bind has found all five children.
     */
    private ActivityPurchaseGroupSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull RecyclerView rvGroup, @NonNull SmartRefreshLayout srlGroup, @NonNull CommonTitleLayoutBinding titleLayout, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.rvGroup = rvGroup;
        this.srlGroup = srlGroup;
        this.titleLayout = titleLayout;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityPurchaseGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view is not attached and its XML layout params are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPurchaseGroupSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done below, and a null parent
        // with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_purchase_group_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPurchaseGroupSelectBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is btn_confirm, rv_group, srl_group, title_layout, tv_empty. Falling out of
        // any level reaches the throw with id set to the lookup that failed, so only the first gap
        // is reported.
        id = R.id.btn_confirm;
        TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm != null) {
            id = R.id.rv_group;
            RecyclerView rvGroup = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvGroup != null) {
                id = R.id.srl_group;
                SmartRefreshLayout srlGroup = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (srlGroup != null) {
                    id = R.id.title_layout;
                    View titleLayout_ = ViewBindings.findChildViewById(rootView, id);
                    if (titleLayout_ != null) {
                        // The title binding is built as soon as its view is found, before tv_empty
                        // is checked. If tv_empty is then absent, this binding is discarded along
                        // with the others.
                        CommonTitleLayoutBinding titleLayout = CommonTitleLayoutBinding.bind(titleLayout_);
                        id = R.id.tv_empty;
                        TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvEmpty != null) {
                            return new ActivityPurchaseGroupSelectBinding((LinearLayout) rootView, btnConfirm, rvGroup, srlGroup, titleLayout, tvEmpty);
                        }
                    }
                }
            }
        }
        // The message uses the package:type/entry name, for example one ending in id/srl_group
        // when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
