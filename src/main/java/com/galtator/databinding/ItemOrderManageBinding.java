/*
 * Binds the item_order_manage layout, a ConstraintLayout row with a divider, a status LinearLayout
 * and four TextViews. inflate creates the tree from the layout resource and hands its root to
 * bind. bind searches the root's descendants for six ids in turn, stops at the first miss and
 * throws with that id's resource name. When every view exists, they are passed to the private
 * constructor in the same order as the lookups and exposed as final public fields.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ItemOrderManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup for this id accepts whatever view class the layout uses for
   * it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final TextView tvOrderAmount;

  @NonNull
  public final TextView tvOrderDuration;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderTitle;

  private ItemOrderManageBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull LinearLayout layoutStatus, @NonNull TextView tvOrderAmount,
      @NonNull TextView tvOrderDuration, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvOrderTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutStatus = layoutStatus;
    this.tvOrderAmount = tvOrderAmount;
    this.tvOrderDuration = tvOrderDuration;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderTitle = tvOrderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout parameters here because attachToRoot is false.
    // Attachment is done separately, so the same path serves both attach choices.
    View root = inflater.inflate(R.layout.item_order_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderManageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed lookup reports the missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_status;
      // findChildViewById returns a generic type. A view with this id that is not a LinearLayout
      // therefore fails with a ClassCastException at this assignment rather than producing a null.
      LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_amount;
      TextView tvOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAmount == null) {
        break missingId;
      }

      id = R.id.tv_order_duration;
      TextView tvOrderDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDuration == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      TextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      return new ItemOrderManageBinding((ConstraintLayout) rootView, divider, layoutStatus,
          tvOrderAmount, tvOrderDuration, tvOrderStatus, tvOrderTitle);
    }
    // Reached only through a break, with id holding the lookup that failed. If tv_order_amount and
    // tv_order_title are both missing, the message names tv_order_amount because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
