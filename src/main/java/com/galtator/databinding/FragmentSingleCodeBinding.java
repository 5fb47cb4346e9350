/*
 * Binds the fragment_single_code layout, a ConstraintLayout with input, tab, list, checkbox and
 * text views, to thirty typed public fields. One child is an included layout, bound into its own
 * CommonTitleLayoutBinding rather than kept as a plain view. Inflation always ends in bind. bind
 * checks the children in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first absent id. The fields are final, so callers read the views
 * directly but cannot replace them.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.TextInputView;

import com.google.android.material.tabs.TabLayout;
import com.galtator.R;

public final class FragmentSingleCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activeCodeContainer;

  /**
   * A nested binding, not a View. Callers reach the included layout's views through this object.
   */
  @NonNull
  public final CommonTitleLayoutBinding activeCodeTitle;

  @NonNull
  public final TextView activeNow;

  @NonNull
  public final AppCompatCheckBox cbExchangeNew;

  @NonNull
  public final ConstraintLayout clExchangeNew;

  @NonNull
  public final ConstraintLayout clGroupActions;

  /**
   * Typed as LinearLayoutCompat, unlike the other cl-prefixed fields. A view of another class
   * under this id therefore fails the cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat clGroupSelect;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final ConstraintLayout clRenew;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView query;

  @NonNull
  public final TextInputView queryCode;

  @NonNull
  public final RecyclerView rvRenew;

  @NonNull
  public final TabLayout tabGroup;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final TextView tvExchangeNew;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupSelectAll;

  @NonNull
  public final TextView tvGroupTip;

  @NonNull
  public final TextView tvGroupTitle;

  @NonNull
  public final TextView tvGroupTitle2;

  @NonNull
  public final TextView tvGroupUnselect;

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
   * Argument order must match the call in bind. Many neighbouring parameters share the TextView
   * type, so a swapped pair would still compile and bind the wrong views.
   */
  private FragmentSingleCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activeCodeContainer,
      @NonNull CommonTitleLayoutBinding activeCodeTitle, @NonNull TextView activeNow,
      @NonNull AppCompatCheckBox cbExchangeNew, @NonNull ConstraintLayout clExchangeNew,
      @NonNull ConstraintLayout clGroupActions, @NonNull LinearLayoutCompat clGroupSelect,
      @NonNull ConstraintLayout clInput, @NonNull ConstraintLayout clRenew,
      @NonNull TextView description, @NonNull TextView query, @NonNull TextInputView queryCode,
      @NonNull RecyclerView rvRenew, @NonNull TabLayout tabGroup, @NonNull TextView tvChoose,
      @NonNull TextView tvExchangeNew, @NonNull TextView tvGroupName,
      @NonNull TextView tvGroupSelectAll, @NonNull TextView tvGroupTip,
      @NonNull TextView tvGroupTitle, @NonNull TextView tvGroupTitle2,
      @NonNull TextView tvGroupUnselect, @NonNull TextView tvRenewTitle,
      @NonNull TextView tvSelectAll, @NonNull TextView tvShoppingContent,
      @NonNull TextView tvShoppingCount, @NonNull TextView tvShoppingName,
      @NonNull TextView tvSpec, @NonNull TextView tvUnselect, @NonNull TextView userDes) {
    this.rootView = rootView;
    this.activeCodeContainer = activeCodeContainer;
    this.activeCodeTitle = activeCodeTitle;
    this.activeNow = activeNow;
    this.cbExchangeNew = cbExchangeNew;
    this.clExchangeNew = clExchangeNew;
    this.clGroupActions = clGroupActions;
    this.clGroupSelect = clGroupSelect;
    this.clInput = clInput;
    this.clRenew = clRenew;
    this.description = description;
    this.query = query;
    this.queryCode = queryCode;
    this.rvRenew = rvRenew;
    this.tabGroup = tabGroup;
    this.tvChoose = tvChoose;
    this.tvExchangeNew = tvExchangeNew;
    this.tvGroupName = tvGroupName;
    this.tvGroupSelectAll = tvGroupSelectAll;
    this.tvGroupTip = tvGroupTip;
    this.tvGroupTitle = tvGroupTitle;
    this.tvGroupTitle2 = tvGroupTitle2;
    this.tvGroupUnselect = tvGroupUnselect;
    this.tvRenewTitle = tvRenewTitle;
    this.tvSelectAll = tvSelectAll;
    this.tvShoppingContent = tvShoppingContent;
    this.tvShoppingCount = tvShoppingCount;
    this.tvShoppingName = tvShoppingName;
    this.tvSpec = tvSpec;
    this.tvUnselect = tvUnselect;
    this.userDes = userDes;
  }

  /**
   * Covariant override: ViewBinding declares a View return, and this narrows it to
   * ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root. With true, it would return
    // the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.fragment_single_code, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleCodeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Children are checked in the order written, which runs alphabetically by id. With both
    // tv_spec and user_des absent, id holds R.id.tv_spec at the break, so the error names tv_spec.
    missingId: {
      id = R.id.active_code_container;
      ConstraintLayout activeCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeCodeContainer == null) {
        break missingId;
      }

      id = R.id.active_code_title;
      // Fetched as a plain View because the included layout gets its own binding on the next step.
      // Only its presence is checked here.
      View activeCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeCodeTitle == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even when a later child
      // turns out missing and is then thrown away. An exception from CommonTitleLayoutBinding.bind
      // is not caught here and leaves this method as is.
      CommonTitleLayoutBinding binding_activeCodeTitle = CommonTitleLayoutBinding.bind(activeCodeTitle);

      id = R.id.active_now;
      TextView activeNow = ViewBindings.findChildViewById(rootView, id);
      if (activeNow == null) {
        break missingId;
      }

      id = R.id.cb_exchange_new;
      // Like every lookup here, the assignment casts the found view. A view of another class under
      // this id throws ClassCastException instead of the missing-view error.
      AppCompatCheckBox cbExchangeNew = ViewBindings.findChildViewById(rootView, id);
      if (cbExchangeNew == null) {
        break missingId;
      }

      id = R.id.cl_exchange_new;
      ConstraintLayout clExchangeNew = ViewBindings.findChildViewById(rootView, id);
      if (clExchangeNew == null) {
        break missingId;
      }

      id = R.id.cl_group_actions;
      ConstraintLayout clGroupActions = ViewBindings.findChildViewById(rootView, id);
      if (clGroupActions == null) {
        break missingId;
      }

      id = R.id.cl_group_select;
      // The declared type must match the real view class; a ConstraintLayout here would fail the
      // cast.
      LinearLayoutCompat clGroupSelect = ViewBindings.findChildViewById(rootView, id);
      if (clGroupSelect == null) {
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
      // Resolved like the platform views. The view under query_code must be a TextInputView or a
      // subclass of it.
      TextInputView queryCode = ViewBindings.findChildViewById(rootView, id);
      if (queryCode == null) {
        break missingId;
      }

      id = R.id.rv_renew;
      RecyclerView rvRenew = ViewBindings.findChildViewById(rootView, id);
      if (rvRenew == null) {
        break missingId;
      }

      id = R.id.tab_group;
      // TabLayout comes from the Material components library, so that library must be present
      // wherever this layout is used.
      TabLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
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

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_select_all;
      TextView tvGroupSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_group_tip;
      TextView tvGroupTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTip == null) {
        break missingId;
      }

      id = R.id.tv_group_title;
      TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_group_title2;
      TextView tvGroupTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_group_unselect;
      TextView tvGroupUnselect = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupUnselect == null) {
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

      // The root cast requires a ConstraintLayout. The nested title binding takes the third
      // argument slot, where the other fields take views.
      return new FragmentSingleCodeBinding((ConstraintLayout) rootView, activeCodeContainer,
          binding_activeCodeTitle, activeNow, cbExchangeNew, clExchangeNew, clGroupActions,
          clGroupSelect, clInput, clRenew, description, query, queryCode, rvRenew, tabGroup,
          tvChoose, tvExchangeNew, tvGroupName, tvGroupSelectAll, tvGroupTip, tvGroupTitle,
          tvGroupTitle2, tvGroupUnselect, tvRenewTitle, tvSelectAll, tvShoppingContent,
          tvShoppingCount, tvShoppingName, tvSpec, tvUnselect, userDes);
    }
    // The resource name of the failed step's id, such as one ending in tv_spec, is put into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
