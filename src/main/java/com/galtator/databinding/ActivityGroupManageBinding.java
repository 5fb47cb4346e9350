/*
 * Gives typed access to the activity_group_manage tree, including a nested
 * CommonTitleLayoutBinding for the included toolbar view. bind looks up seven ids in a fixed order
 * and breaks out at the first missing one, so the throw names that id. It builds the toolbar's
 * binding right after the toolbar is found, before it checks the later ids. Instances come only
 * from bind, so every field is non-null.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Bindings for activity_group_manage, the device picker by group: title bar, search bar, group list, the bottom button and the recovery tip.
 */
public final class ActivityGroupManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final ConstraintLayout clSearchBar;

  /**
   * Holds the nested binding of the view found under cl_toolbar, not the view itself, so that
   * layout's inner views are reached through this object.
   */
  @NonNull
  public final CommonTitleLayoutBinding clToolbar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final TextView recoveryTips;

  @NonNull
  public final RecyclerView rvGroupManage;

  /**
   * Private, and the argument order must match the call in bind: several parameters share a type,
   * such as the two TextViews button and recoveryTips.
   */
  private ActivityGroupManageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button, @NonNull ConstraintLayout clSearchBar, @NonNull CommonTitleLayoutBinding clToolbar, @NonNull EditText etSearch, @NonNull ImageView ivSearchClear, @NonNull TextView recoveryTips, @NonNull RecyclerView rvGroupManage) {
    this.rootView = rootView;
    this.button = button;
    this.clSearchBar = clSearchBar;
    this.clToolbar = clToolbar;
    this.etSearch = etSearch;
    this.ivSearchClear = ivSearchClear;
    this.recoveryTips = recoveryTips;
    this.rvGroupManage = rvGroupManage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the new root, not parent, reaches bind. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in field order. If both button and et_search are missing, only button is
      // reported.
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.cl_search_bar;
      ConstraintLayout clSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (clSearchBar == null) {
        break missingId;
      }
      id = R.id.cl_toolbar;
      View clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }
      // The nested bind runs before et_search and the later ids are checked, so a failure inside
      // the toolbar surfaces first.
      CommonTitleLayoutBinding binding_clToolbar = CommonTitleLayoutBinding.bind(clToolbar);
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }
      id = R.id.iv_search_clear;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }
      id = R.id.recovery_tips;
      TextView recoveryTips = ViewBindings.findChildViewById(rootView, id);
      if (recoveryTips == null) {
        break missingId;
      }
      id = R.id.rv_group_manage;
      RecyclerView rvGroupManage = ViewBindings.findChildViewById(rootView, id);
      if (rvGroupManage == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityGroupManageBinding((ConstraintLayout) rootView, button, clSearchBar, binding_clToolbar, etSearch, ivSearchClear, recoveryTips, rvGroupManage);
    }
    // For example, a missing rv_group_manage leaves id at R.id.rv_group_manage, and the message
    // ends in id/rv_group_manage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
