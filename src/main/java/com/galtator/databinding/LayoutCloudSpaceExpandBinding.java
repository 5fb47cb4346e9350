/*
 * Works in three steps: inflate checks parent, inflates the layout into it, and calls bind on that
 * same parent, which looks up six children by id. The layout brings no root of its own, so
 * rootView, and with it getRoot, is the caller's container. bind can also be given any view that
 * already holds these ids, since none of the lookups need a particular root class.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Typed handles to layout_cloud_space_expand, a merge layout: a storage plan's size and expiry, with its expand and renew actions and their tip images.
 */
public final class LayoutCloudSpaceExpandBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because it is whatever parent or view the caller
   * supplied; no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvCloudSpacePurchased;

  @NonNull
  public final TextView tvCloudSpaceFailureTime;

  @NonNull
  public final TextView tvCloudSpaceExplanation;

  @NonNull
  public final ImageView ivExplanationTip;

  @NonNull
  public final TextView tvCloudSpaceRenewal;

  @NonNull
  public final ImageView ivRenewalTip;

  private LayoutCloudSpaceExpandBinding(@NonNull View rootView, @NonNull TextView tvCloudSpacePurchased, @NonNull TextView tvCloudSpaceFailureTime, @NonNull TextView tvCloudSpaceExplanation, @NonNull ImageView ivExplanationTip, @NonNull TextView tvCloudSpaceRenewal, @NonNull ImageView ivRenewalTip) {
    this.rootView = rootView;
    this.tvCloudSpacePurchased = tvCloudSpacePurchased;
    this.tvCloudSpaceFailureTime = tvCloudSpaceFailureTime;
    this.tvCloudSpaceExplanation = tvCloudSpaceExplanation;
    this.ivExplanationTip = ivExplanationTip;
    this.tvCloudSpaceRenewal = tvCloudSpaceRenewal;
    this.ivRenewalTip = ivRenewalTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag, so its views are added straight to parent. */
  @NonNull
  public static LayoutCloudSpaceExpandBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent, since a merge layout has nothing to inflate into without
    // one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so each call adds another set of these views to
    // it.
    inflater.inflate(R.layout.layout_cloud_space_expand, parent);
    // Searching parent also searches its other children, so a view already there with one of these
    // ids can be matched instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static LayoutCloudSpaceExpandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run purchased, failure time, explanation, explanation tip, renewal, then renewal
      // tip, and the first missing one is named in the exception.
      id = R.id.tv_cloud_space_purchased;
      TextView tvCloudSpacePurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSpacePurchased == null) {
        break missingId;
      }

      id = R.id.tv_cloud_space_failure_time;
      TextView tvCloudSpaceFailureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSpaceFailureTime == null) {
        break missingId;
      }

      id = R.id.tv_cloud_space_explanation;
      TextView tvCloudSpaceExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSpaceExplanation == null) {
        break missingId;
      }

      // The tip images must be ImageViews or subclasses in the layout; any other class makes the
      // assignment throw ClassCastException instead of the missing-view message.
      id = R.id.iv_explanation_tip;
      ImageView ivExplanationTip = ViewBindings.findChildViewById(rootView, id);
      if (ivExplanationTip == null) {
        break missingId;
      }

      id = R.id.tv_cloud_space_renewal;
      TextView tvCloudSpaceRenewal = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSpaceRenewal == null) {
        break missingId;
      }

      id = R.id.iv_renewal_tip;
      ImageView ivRenewalTip = ViewBindings.findChildViewById(rootView, id);
      if (ivRenewalTip == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast and so no type check.
      return new LayoutCloudSpaceExpandBinding(rootView, tvCloudSpacePurchased, tvCloudSpaceFailureTime, tvCloudSpaceExplanation, ivExplanationTip, tvCloudSpaceRenewal, ivRenewalTip);
    }
    // Reached only through a break; getResourceName turns id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
