/*
 * Binds the views of the activity_activation_code layout in the same way ActivityAboutUsBinding
 * does. inflate creates the layout, optionally adds it to a parent, and passes the root to bind.
 * bind looks up each of its 24 required children by id in a fixed order and wraps
 * active_code_title in a nested CommonTitleLayoutBinding. It either returns a binding that holds
 * every view or throws NullPointerException naming the first id it could not find. Fields are
 * final and public, so callers read the views directly.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.TextInputView;

import com.galtator.R;

public final class ActivityActivationCodeBinding implements ViewBinding {
    /**
     * The root view given to bind, cast to ConstraintLayout and returned by getRoot; it is
     * distinct from activeCodeContainer, which is a child found by id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout activeCodeContainer;

    /**
     * A nested binding for the active_code_title child, so its inner views are reached through
     * this field rather than directly.
     */
    @NonNull
    public final CommonTitleLayoutBinding activeCodeTitle;

    @NonNull
    public final TextView activeNow;

    @NonNull
    public final TextView activeNowMulti;

    /**
     * Declared as AppCompatCheckBox, so the layout view with this id must be of that type or a
     * subclass.
     */
    @NonNull
    public final AppCompatCheckBox cbExchangeNew;

    @NonNull
    public final ConstraintLayout clExchangeNew;

    @NonNull
    public final ConstraintLayout clInput;

    @NonNull
    public final ConstraintLayout clRenew;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView query;

    /**
     * Typed as the app's own TextInputView; a view of another class under query_code fails at the
     * assignment in bind.
     */
    @NonNull
    public final TextInputView queryCode;

    /**
     * A plain EditText, unlike queryCode's custom type.
     */
    @NonNull
    public final EditText queryCodeMulti;

    /**
     * Holds the RecyclerView as found; this binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvRenew;

    @NonNull
    public final TextView tvChoose;

    @NonNull
    public final TextView tvExchangeNew;

    @NonNull
    public final TextView tvFail;

    @NonNull
    public final TextView tvRenewTitle;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView tvShoppingContent;

    @NonNull
    public final TextView tvShoppingCount;

    @NonNull
    public final TextView tvShoppingName;

    @NonNull
    public final TextView tvSpec;

    @NonNull
    public final TextView tvUnselect;

    @NonNull
    public final TextView userDes;

    /**
     * Private: only bind creates instances, once all 24 views are found, so none of these fields
     * is ever null.
     */
    private ActivityActivationCodeBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout activeCodeContainer,
        @NonNull CommonTitleLayoutBinding activeCodeTitle, @NonNull TextView activeNow,
        @NonNull TextView activeNowMulti, @NonNull AppCompatCheckBox cbExchangeNew,
        @NonNull ConstraintLayout clExchangeNew, @NonNull ConstraintLayout clInput,
        @NonNull ConstraintLayout clRenew, @NonNull TextView description, @NonNull TextView query,
        @NonNull TextInputView queryCode, @NonNull EditText queryCodeMulti,
        @NonNull RecyclerView rvRenew, @NonNull TextView tvChoose,
        @NonNull TextView tvExchangeNew, @NonNull TextView tvFail, @NonNull TextView tvRenewTitle,
        @NonNull TextView tvSelectAll, @NonNull TextView tvShoppingContent,
        @NonNull TextView tvShoppingCount, @NonNull TextView tvShoppingName,
        @NonNull TextView tvSpec, @NonNull TextView tvUnselect, @NonNull TextView userDes) {
        this.rootView = rootView;
        this.activeCodeContainer = activeCodeContainer;
        this.activeCodeTitle = activeCodeTitle;
        this.activeNow = activeNow;
        this.activeNowMulti = activeNowMulti;
        this.cbExchangeNew = cbExchangeNew;
        this.clExchangeNew = clExchangeNew;
        this.clInput = clInput;
        this.clRenew = clRenew;
        this.description = description;
        this.query = query;
        this.queryCode = queryCode;
        this.queryCodeMulti = queryCodeMulti;
        this.rvRenew = rvRenew;
        this.tvChoose = tvChoose;
        this.tvExchangeNew = tvExchangeNew;
        this.tvFail = tvFail;
        this.tvRenewTitle = tvRenewTitle;
        this.tvSelectAll = tvSelectAll;
        this.tvShoppingContent = tvShoppingContent;
        this.tvShoppingCount = tvShoppingCount;
        this.tvShoppingName = tvShoppingName;
        this.tvSpec = tvSpec;
        this.tvUnselect = tvUnselect;
        this.userDes = userDes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind.
        return rootView;
    }

    @NonNull
    public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params; the explicit addView
        // below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_activation_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind either returns a full binding or throws, so inflate never returns null.
        return bind(root);
    }

    @NonNull
    public static ActivityActivationCodeBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the id that was missing.
        int id;
        // Every null lookup breaks out of this block; only a complete run reaches the return.
        missingId: {
            id = R.id.active_code_container;
            ConstraintLayout activeCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (activeCodeContainer == null) {
                break missingId;
            }

            id = R.id.active_code_title;
            // Looked up as a plain View because it is passed on to CommonTitleLayoutBinding.bind.
            View activeCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (activeCodeTitle == null) {
                break missingId;
            }
            // The nested bind runs before the later lookups, so a view missing inside the title
            // layout is reported before any missing view further down this list.
            CommonTitleLayoutBinding binding_activeCodeTitle = CommonTitleLayoutBinding.bind(activeCodeTitle);

            id = R.id.active_now;
            // Each lookup takes its type from its variable; a wrong view type under an id gives
            // ClassCastException, not the missing-view error.
            TextView activeNow = ViewBindings.findChildViewById(rootView, id);
            if (activeNow == null) {
                break missingId;
            }

            id = R.id.active_now_multi;
            TextView activeNowMulti = ViewBindings.findChildViewById(rootView, id);
            if (activeNowMulti == null) {
                break missingId;
            }

            id = R.id.cb_exchange_new;
            // Check boxes are found the same way as text views; only the inferred type differs.
            AppCompatCheckBox cbExchangeNew = ViewBindings.findChildViewById(rootView, id);
            if (cbExchangeNew == null) {
                break missingId;
            }

            id = R.id.cl_exchange_new;
            ConstraintLayout clExchangeNew = ViewBindings.findChildViewById(rootView, id);
            if (clExchangeNew == null) {
                break missingId;
            }

            id = R.id.cl_input;
            ConstraintLayout clInput = ViewBindings.findChildViewById(rootView, id);
            if (clInput == null) {
                break missingId;
            }

            id = R.id.cl_renew;
            ConstraintLayout clRenew = ViewBindings.findChildViewById(rootView, id);
            if (clRenew == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.query;
            TextView query = ViewBindings.findChildViewById(rootView, id);
            if (query == null) {
                break missingId;
            }

            id = R.id.query_code;
            TextInputView queryCode = ViewBindings.findChildViewById(rootView, id);
            if (queryCode == null) {
                break missingId;
            }

            id = R.id.query_code_multi;
            EditText queryCodeMulti = ViewBindings.findChildViewById(rootView, id);
            if (queryCodeMulti == null) {
                break missingId;
            }

            id = R.id.rv_renew;
            RecyclerView rvRenew = ViewBindings.findChildViewById(rootView, id);
            if (rvRenew == null) {
                break missingId;
            }

            id = R.id.tv_choose;
            TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
            if (tvChoose == null) {
                break missingId;
            }

            id = R.id.tv_exchange_new;
            TextView tvExchangeNew = ViewBindings.findChildViewById(rootView, id);
            if (tvExchangeNew == null) {
                break missingId;
            }

            // Lookup order decides which id is reported: with both tv_fail and user_des absent,
            // the error names tv_fail because it is checked first.
            id = R.id.tv_fail;
            TextView tvFail = ViewBindings.findChildViewById(rootView, id);
            if (tvFail == null) {
                break missingId;
            }

            id = R.id.tv_renew_title;
            TextView tvRenewTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRenewTitle == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tv_shopping_content;
            TextView tvShoppingContent = ViewBindings.findChildViewById(rootView, id);
            if (tvShoppingContent == null) {
                break missingId;
            }

            id = R.id.tv_shopping_count;
            TextView tvShoppingCount = ViewBindings.findChildViewById(rootView, id);
            if (tvShoppingCount == null) {
                break missingId;
            }

            id = R.id.tv_shopping_name;
            TextView tvShoppingName = ViewBindings.findChildViewById(rootView, id);
            if (tvShoppingName == null) {
                break missingId;
            }

            id = R.id.tv_spec;
            TextView tvSpec = ViewBindings.findChildViewById(rootView, id);
            if (tvSpec == null) {
                break missingId;
            }

            id = R.id.tv_unselect;
            TextView tvUnselect = ViewBindings.findChildViewById(rootView, id);
            if (tvUnselect == null) {
                break missingId;
            }

            id = R.id.user_des;
            TextView userDes = ViewBindings.findChildViewById(rootView, id);
            if (userDes == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; the arguments follow the
            // constructor's parameter order.
            return new ActivityActivationCodeBinding((ConstraintLayout) rootView,
                    activeCodeContainer, binding_activeCodeTitle, activeNow, activeNowMulti,
                    cbExchangeNew, clExchangeNew, clInput, clRenew, description, query, queryCode,
                    queryCodeMulti, rvRenew, tvChoose, tvExchangeNew, tvFail, tvRenewTitle,
                    tvSelectAll, tvShoppingContent, tvShoppingCount, tvShoppingName, tvSpec,
                    tvUnselect, userDes);
        }
        // Turns the numeric id into its full resource name for the message, for example a name
        // ending in id/user_des.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the missing resource, so a layout edit that drops or renames one of
        // these views shows up here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
