/*
 * Turns an inflated item_device_grant_footer_expand tree into a binding for its label and icon.
 * inflate creates the tree and hands the root to bind, which finds tv_expand and then iv_expand
 * and throws if either is absent, so any returned binding has both views set.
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
 * Binds item_device_grant_footer_expand: the expand/collapse footer of a device list.
 */
public final class ItemDeviceGrantFooterExpandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final ImageView ivExpand;

  private ItemDeviceGrantFooterExpandBinding(@NonNull LinearLayout rootView, @NonNull TextView tvExpand, @NonNull ImageView ivExpand) {
    this.rootView = rootView;
    this.tvExpand = tvExpand;
    this.ivExpand = ivExpand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceGrantFooterExpandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceGrantFooterExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; attaching, when asked
    // for, is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_grant_footer_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceGrantFooterExpandBinding bind(@NonNull View rootView) {
    int id;
    // break leaves this block at the first failed lookup with id still set to that view's id; for
    // example, it is iv_expand when only the icon is missing.
    missingId: {
      id = R.id.tv_expand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemDeviceGrantFooterExpandBinding((LinearLayout) rootView, tvExpand, ivExpand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
