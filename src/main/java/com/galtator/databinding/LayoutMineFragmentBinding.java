/*
 * Gives typed access to the views of layout_mine_fragment, whose root is a LinearLayout holding an
 * avatar image, three text lines for the user and nine entry rows, each row a TextView. Both
 * inflate overloads end in bind, which looks up every child by id in a fixed order and either
 * builds the binding or throws naming the first id it did not find. The constructor only stores
 * what bind found, so a binding never exists with a missing view, and getRoot hands back the root
 * for a fragment to use as its view.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Binds layout_mine_fragment: the user card and the entry rows of the Mine tab.
 */
public final class LayoutMineFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView clSettings;

  @NonNull
  public final TextView clActivationCode;

  @NonNull
  public final TextView clCoupon;

  @NonNull
  public final TextView clOrderManage;

  @NonNull
  public final TextView clDeviceTransfer;

  @NonNull
  public final TextView clSpeedTest;

  @NonNull
  public final TextView clCloudSpace;

  @NonNull
  public final TextView clCustomerService;

  /**
   * Parameters come in a different order from the fields, with clOrderManage and clDeviceTransfer
   * last; since all rows are TextViews the compiler cannot catch a swap, so the call in bind must
   * keep this exact order.
   */
  private LayoutMineFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname, @NonNull TextView tvUserId, @NonNull TextView tvPhone, @NonNull TextView clSettings, @NonNull TextView clActivationCode, @NonNull TextView clCoupon, @NonNull TextView clSpeedTest, @NonNull TextView clCloudSpace, @NonNull TextView clCustomerService, @NonNull TextView clOrderManage, @NonNull TextView clDeviceTransfer) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvUserId = tvUserId;
    this.tvPhone = tvPhone;
    this.clSettings = clSettings;
    this.clActivationCode = clActivationCode;
    this.clCoupon = clCoupon;
    this.clOrderManage = clOrderManage;
    this.clDeviceTransfer = clDeviceTransfer;
    this.clSpeedTest = clSpeedTest;
    this.clCloudSpace = clCloudSpace;
    this.clCustomerService = clCustomerService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still lets the root get layout params from the parent; it
    // is then added by hand, so bind runs on the same view either way. Passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_mine_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineFragmentBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // Lookups run in this order; if both tv_phone and cl_coupon are missing, the error names
      // tv_phone because it is tried first.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.cl_settings;
      TextView clSettings = ViewBindings.findChildViewById(rootView, id);
      if (clSettings == null) {
        break missingId;
      }

      id = R.id.cl_activation_code;
      TextView clActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (clActivationCode == null) {
        break missingId;
      }

      id = R.id.cl_order_manage;
      TextView clOrderManage = ViewBindings.findChildViewById(rootView, id);
      if (clOrderManage == null) {
        break missingId;
      }

      id = R.id.cl_device_transfer;
      TextView clDeviceTransfer = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceTransfer == null) {
        break missingId;
      }

      id = R.id.cl_coupon;
      TextView clCoupon = ViewBindings.findChildViewById(rootView, id);
      if (clCoupon == null) {
        break missingId;
      }

      id = R.id.cl_speed_test;
      TextView clSpeedTest = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedTest == null) {
        break missingId;
      }

      id = R.id.cl_cloud_space;
      TextView clCloudSpace = ViewBindings.findChildViewById(rootView, id);
      if (clCloudSpace == null) {
        break missingId;
      }

      id = R.id.cl_customer_service;
      TextView clCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (clCustomerService == null) {
        break missingId;
      }

      // The cast needs the view given to bind to be the layout's LinearLayout root; any other view
      // type throws ClassCastException instead of returning a binding.
      return new LayoutMineFragmentBinding((LinearLayout) rootView, ivAvatar, tvNickname, tvUserId, tvPhone, clSettings, clActivationCode, clCoupon, clSpeedTest, clCloudSpace, clCustomerService, clOrderManage, clDeviceTransfer);
    }
    // getResourceName gives the full resource name, package, type and entry such as id/iv_avatar,
    // so the message points at the exact entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
