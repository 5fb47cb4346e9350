/*
 * Gives typed access to the root container and the five text views of the good time item layout.
 * Both inflate overloads inflate item_good_time and pass the root to bind. bind checks each text
 * view by id in a fixed order and stops at the first one missing, throwing an exception that names
 * it. When all five are present, it returns a holder in which every field is non-null.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ItemGoodTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGoodTime;

  @NonNull
  public final AppCompatTextView tvActive;

  @NonNull
  public final AppCompatTextView tvOldPrice;

  @NonNull
  public final AppCompatTextView tvPriceAvg;

  @NonNull
  public final AppCompatTextView tvPriceNow;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemGoodTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGoodTime, @NonNull AppCompatTextView tvActive,
      @NonNull AppCompatTextView tvOldPrice, @NonNull AppCompatTextView tvPriceAvg,
      @NonNull AppCompatTextView tvPriceNow, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clGoodTime = clGoodTime;
    this.tvActive = tvActive;
    this.tvOldPrice = tvOldPrice;
    this.tvPriceAvg = tvPriceAvg;
    this.tvPriceNow = tvPriceNow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGoodTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params, while attach false puts
    // off attaching until after inflation; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_good_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clGoodTime is the root itself, not a child lookup, so it and rootView are always the same
      // ConstraintLayout. A root of another type throws ClassCastException before any id is
      // checked.
      ConstraintLayout clGoodTime = (ConstraintLayout) rootView;

      // The lookups run in this order, so if both tv_active and tv_title are absent, the exception
      // names tv_active, the first failure.
      id = R.id.tv_active;
      AppCompatTextView tvActive = ViewBindings.findChildViewById(rootView, id);
      if (tvActive == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      AppCompatTextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_avg;
      AppCompatTextView tvPriceAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceAvg == null) {
        break missingId;
      }

      id = R.id.tv_price_now;
      AppCompatTextView tvPriceNow = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemGoodTimeBinding((ConstraintLayout) rootView, clGoodTime, tvActive, tvOldPrice,
          tvPriceAvg, tvPriceNow, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing price view
    // produces a message ending in id/tv_price_now.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
