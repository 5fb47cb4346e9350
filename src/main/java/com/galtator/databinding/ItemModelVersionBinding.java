/*
 * Binds the item_model_version layout, whose root is a FrameLayout holding three AppCompatTextView
 * children. Both inflate overloads end in bind, which resolves the children by id in a fixed
 * order. bind fails on the first child that is absent and names it in the exception message. The
 * resulting object only carries final view references, so it can be kept and reused for as long as
 * the inflated tree lives.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ItemModelVersionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvCoupon;

  @NonNull
  public final AppCompatTextView tvPreorder;

  @NonNull
  public final AppCompatTextView tvText;

  private ItemModelVersionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvCoupon, @NonNull AppCompatTextView tvPreorder,
      @NonNull AppCompatTextView tvText) {
    this.rootView = rootView;
    this.tvCoupon = tvCoupon;
    this.tvPreorder = tvPreorder;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_model_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelVersionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed lookup reports the missing view.
    int id;
    missingId: {
      id = R.id.tv_coupon;
      AppCompatTextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_preorder;
      AppCompatTextView tvPreorder = ViewBindings.findChildViewById(rootView, id);
      if (tvPreorder == null) {
        break missingId;
      }

      id = R.id.tv_text;
      AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast assumes the root of the bound tree is a FrameLayout. Any other root type fails
      // here with a ClassCastException, even when all three children were found.
      return new ItemModelVersionBinding((FrameLayout) rootView, tvCoupon, tvPreorder, tvText);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
