/*
 * Gives typed access to the views of the batch action layout. inflate turns the layout resource
 * into a view tree, and bind looks up each required child by its ID and passes them all to the
 * private constructor, so every instance has all fifteen child references set. The title area is
 * an included layout, so its root view is wrapped in its own CommonTitleLayoutBinding rather than
 * stored raw. Callers either go through inflate or hand an already inflated tree to bind. If any
 * required view is absent, bind throws before an object exists.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Instances come only from bind, since the constructor is private, and the public fields are
 * final, so a binding keeps pointing at the same views.
 */
public final class ActivityBatchActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included title layout, not the raw view found under
   * batch_action.
   */
  @NonNull
  public final CommonTitleLayoutBinding batchAction;

  @NonNull
  public final AppCompatImageView cbChooseAll;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RecyclerView rvApps;

  @NonNull
  public final NestedScrollView scMain;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvInstalled;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPackage;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTip;

  private ActivityBatchActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleLayoutBinding batchAction, @NonNull AppCompatImageView cbChooseAll,
      @NonNull ConstraintLayout clSearch, @NonNull AppCompatEditText etSearch,
      @NonNull ImageView ivSearchClear, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rl1, @NonNull RecyclerView rvApps, @NonNull NestedScrollView scMain,
      @NonNull TextView tvCount, @NonNull TextView tvInstalled, @NonNull TextView tvName,
      @NonNull TextView tvPackage, @NonNull TextView tvSure, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.batchAction = batchAction;
    this.cbChooseAll = cbChooseAll;
    this.clSearch = clSearch;
    this.etSearch = etSearch;
    this.ivSearchClear = ivSearchClear;
    this.llTitle = llTitle;
    this.rl1 = rl1;
    this.rvApps = rvApps;
    this.scMain = scMain;
    this.tvCount = tvCount;
    this.tvInstalled = tvInstalled;
    this.tvName = tvName;
    this.tvPackage = tvPackage;
    this.tvSure = tvSure;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the returned root gets no layout
   * parameters from a container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityBatchActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatchActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters
    // here. Attaching is done separately below so that root stays the inflated layout's own root
    // view rather than the parent.
    View root = inflater.inflate(R.layout.activity_batch_action, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatchActionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept in id for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first absent view, so when several are missing
    // only the earliest in this sequence is reported. For example, if both rv_apps and tv_tip are
    // absent, the error names rv_apps.
    missingId: {
      id = R.id.batch_action;
      View batchAction = ViewBindings.findChildViewById(rootView, id);
      if (batchAction == null) {
        break missingId;
      }
      // The included title is found as a plain View and then handed to
      // CommonTitleLayoutBinding.bind, whose result is what the batchAction field holds.
      CommonTitleLayoutBinding binding_batchAction = CommonTitleLayoutBinding.bind(batchAction);

      id = R.id.cb_choose_all;
      AppCompatImageView cbChooseAll = ViewBindings.findChildViewById(rootView, id);
      if (cbChooseAll == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_clear;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rv_apps;
      RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      id = R.id.sc_main;
      NestedScrollView scMain = ViewBindings.findChildViewById(rootView, id);
      if (scMain == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_installed;
      TextView tvInstalled = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalled == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_package;
      TextView tvPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvPackage == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the inflated root to be
      // a ConstraintLayout, and any other root type throws ClassCastException here.
      return new ActivityBatchActionBinding((ConstraintLayout) rootView, binding_batchAction,
          cbChooseAll, clSearch, etSearch, ivSearchClear, llTitle, rl1, rvApps, scMain, tvCount,
          tvInstalled, tvName, tvPackage, tvSure, tvTip);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a readable name
    // in package:type/entry form. If tv_count were absent, the message would be "Missing required
    // view with ID: " followed by the name for tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
