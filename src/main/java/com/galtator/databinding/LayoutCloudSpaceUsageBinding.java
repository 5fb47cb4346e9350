/*
 * inflate requires a parent, inflates the layout into it and binds against that parent, so getRoot
 * returns the caller's own container rather than a view made here. bind looks up six children by
 * id, from the agreement row through the remaining-space text, and throws naming the first one
 * absent. Because rootView is a plain View, bind works on any container that holds these ids.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Typed handles to layout_cloud_space_usage, a merge layout: the storage usage bar with used and remaining text, the agreement link and the add-storage action.
 */
public final class LayoutCloudSpaceUsageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The view under ll_cloud_space_purchased_agreement must be a LinearLayout or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llCloudSpacePurchasedAgreement;

  @NonNull
  public final TextView addStorage;

  @NonNull
  public final ImageView ivStorageTip;

  /**
   * Held as a ProgressBar, so the view under pb_storage_usage must be that class or a subclass of
   * it.
   */
  @NonNull
  public final ProgressBar pbStorageUsage;

  @NonNull
  public final TextView tvUsedSpace;

  @NonNull
  public final TextView tvRemainingSpace;

  private LayoutCloudSpaceUsageBinding(@NonNull View rootView, @NonNull LinearLayout llCloudSpacePurchasedAgreement, @NonNull TextView addStorage, @NonNull ImageView ivStorageTip, @NonNull ProgressBar pbStorageUsage, @NonNull TextView tvUsedSpace, @NonNull TextView tvRemainingSpace) {
    this.rootView = rootView;
    this.llCloudSpacePurchasedAgreement = llCloudSpacePurchasedAgreement;
    this.addStorage = addStorage;
    this.ivStorageTip = ivStorageTip;
    this.pbStorageUsage = pbStorageUsage;
    this.tvUsedSpace = tvUsedSpace;
    this.tvRemainingSpace = tvRemainingSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag, so its views are added straight to parent. */
  @NonNull
  public static LayoutCloudSpaceUsageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit null check gives a clear message; a merge layout cannot be inflated without a
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches straight to parent; repeated calls on one parent stack extra copies of the views.
    inflater.inflate(R.layout.layout_cloud_space_usage, parent);
    // Binding against parent searches all of its children, including ones added before this call,
    // so ids shared with those views can resolve to them.
    return bind(parent);
  }

  @NonNull
  public static LayoutCloudSpaceUsageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is agreement row, add_storage, storage tip, progress bar, used space, remaining
      // space; with both add_storage and tv_used_space absent, only add_storage is named.
      id = R.id.ll_cloud_space_purchased_agreement;
      LinearLayout llCloudSpacePurchasedAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llCloudSpacePurchasedAgreement == null) {
        break missingId;
      }

      id = R.id.add_storage;
      TextView addStorage = ViewBindings.findChildViewById(rootView, id);
      if (addStorage == null) {
        break missingId;
      }

      id = R.id.iv_storage_tip;
      ImageView ivStorageTip = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageTip == null) {
        break missingId;
      }

      id = R.id.pb_storage_usage;
      ProgressBar pbStorageUsage = ViewBindings.findChildViewById(rootView, id);
      if (pbStorageUsage == null) {
        break missingId;
      }

      id = R.id.tv_used_space;
      TextView tvUsedSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedSpace == null) {
        break missingId;
      }

      id = R.id.tv_remaining_space;
      TextView tvRemainingSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingSpace == null) {
        break missingId;
      }

      // No cast is made, so any view type passed in as rootView is kept.
      return new LayoutCloudSpaceUsageBinding(rootView, llCloudSpacePurchasedAgreement, addStorage, ivStorageTip, pbStorageUsage, tvUsedSpace, tvRemainingSpace);
    }
    // getResourceName gives the package:type/entry form of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
