/*
 * Gives typed access to the views of the buy storage layout, including a pull-to-refresh
 * container, a list and a custom storage usage view. inflate produces the view tree, and bind
 * resolves the five required children by ID, wrapping the included title in
 * CommonTitleLayoutBinding, then builds the object through the private constructor. A tree missing
 * any of them makes bind throw instead of returning a partly filled binding.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.CloudSpaceUsageView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtator.R;

public final class ActivityBuyStorageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included title layout found under buy_storage_title.
   */
  @NonNull
  public final CommonTitleLayoutBinding buyStorageTitle;

  @NonNull
  public final SmartRefreshLayout srlBuyStorage;

  @NonNull
  public final RecyclerView storageList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CloudSpaceUsageView usageView;

  private ActivityBuyStorageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleLayoutBinding buyStorageTitle, @NonNull SmartRefreshLayout srlBuyStorage,
      @NonNull RecyclerView storageList, @NonNull TextView tvTitle,
      @NonNull CloudSpaceUsageView usageView) {
    this.rootView = rootView;
    this.buyStorageTitle = buyStorageTitle;
    this.srlBuyStorage = srlBuyStorage;
    this.storageList = storageList;
    this.tvTitle = tvTitle;
    this.usageView = usageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps root as the layout's own root even when a parent is
    // given. The parent supplies layout parameters and receives root through addView only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_buy_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyStorageBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept in id for the error below.
    int id;
    // The five checks run in the order below, and the first absent view ends the block. For
    // example, if storage_list and usage_view are both missing, the error names storage_list.
    missingId: {
      id = R.id.buy_storage_title;
      View buyStorageTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyStorageTitle == null) {
        break missingId;
      }
      CommonTitleLayoutBinding binding_buyStorageTitle = CommonTitleLayoutBinding.bind(buyStorageTitle);

      id = R.id.srl_buy_storage;
      SmartRefreshLayout srlBuyStorage = ViewBindings.findChildViewById(rootView, id);
      if (srlBuyStorage == null) {
        break missingId;
      }

      id = R.id.storage_list;
      RecyclerView storageList = ViewBindings.findChildViewById(rootView, id);
      if (storageList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.usage_view;
      CloudSpaceUsageView usageView = ViewBindings.findChildViewById(rootView, id);
      if (usageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ActivityBuyStorageBinding((ConstraintLayout) rootView, binding_buyStorageTitle,
          srlBuyStorage, storageList, tvTitle, usageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
