/*
 * Gives typed access to the monthly good time item layout: its root container, a card layout and
 * six text views. Both inflate overloads inflate item_good_time_monthly and hand the root to bind.
 * bind takes the root as clGoodTime without a search, then checks the seven children one by one.
 * It throws with the name of the first child it cannot find, or builds the holder with every field
 * set.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ItemGoodTimeMonthlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGoodTime;

  @NonNull
  public final LinearLayoutCompat llCard;

  @NonNull
  public final AppCompatTextView tvActive;

  @NonNull
  public final AppCompatTextView tvOldPrice;

  @NonNull
  public final AppCompatTextView tvPredictPrice;

  @NonNull
  public final AppCompatTextView tvPriceAvg;

  @NonNull
  public final AppCompatTextView tvPriceNow;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemGoodTimeMonthlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGoodTime, @NonNull LinearLayoutCompat llCard,
      @NonNull AppCompatTextView tvActive, @NonNull AppCompatTextView tvOldPrice,
      @NonNull AppCompatTextView tvPredictPrice, @NonNull AppCompatTextView tvPriceAvg,
      @NonNull AppCompatTextView tvPriceNow, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clGoodTime = clGoodTime;
    this.llCard = llCard;
    this.tvActive = tvActive;
    this.tvOldPrice = tvOldPrice;
    this.tvPredictPrice = tvPredictPrice;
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
  public static ItemGoodTimeMonthlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGoodTimeMonthlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_good_time_monthly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGoodTimeMonthlyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clGoodTime is the root cast rather than a searched child, so it is the same object as
      // rootView; only the seven ids that follow can trigger the missing-view error.
      ConstraintLayout clGoodTime = (ConstraintLayout) rootView;

      // Each lookup overwrites id before it is tested. The message therefore names the first
      // absent view in the order ll_card, tv_active, tv_old_price, tv_predict_price, tv_price_avg,
      // tv_price_now, tv_title. For example, a layout lacking only tv_predict_price fails after
      // three successful lookups.
      id = R.id.ll_card;
      LinearLayoutCompat llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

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

      id = R.id.tv_predict_price;
      AppCompatTextView tvPredictPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictPrice == null) {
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

      // The same root reference fills both rootView and clGoodTime, so getRoot and clGoodTime
      // return one view.
      return new ItemGoodTimeMonthlyBinding((ConstraintLayout) rootView, clGoodTime, llCard,
          tvActive, tvOldPrice, tvPredictPrice, tvPriceAvg, tvPriceNow, tvTitle);
    }
    // Reached only through a break, so id always holds one of the seven searched ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
