/*
 * Binds the layout_group_sort_popup layout, whose root is a LinearLayoutCompat. It exposes twelve
 * child views named in four sets: create time, default, name and remaining time. Each set has a
 * row layout, a text view and an image view. inflate builds the tree and calls bind, which
 * resolves each view by ID and fails with a NullPointerException naming the first one missing. The
 * fields are fixed at construction and only reference views owned by the hierarchy.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class LayoutGroupSortPopupBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayoutCompat, matching the cast in bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The four image fields differ only by sort key; bind looks them up before the rows and labels,
   * in the same order as these field declarations, which is also the order in which a missing view
   * is reported.
   */
  @NonNull
  public final AppCompatImageView ivSortCreateTimeOrder;

  @NonNull
  public final AppCompatImageView ivSortDefaultOrder;

  @NonNull
  public final AppCompatImageView ivSortNameOrder;

  @NonNull
  public final AppCompatImageView ivSortRemainingTimeOrder;

  @NonNull
  public final LinearLayoutCompat rowSortCreateTime;

  @NonNull
  public final LinearLayoutCompat rowSortDefault;

  @NonNull
  public final LinearLayoutCompat rowSortName;

  @NonNull
  public final LinearLayoutCompat rowSortRemainingTime;

  @NonNull
  public final AppCompatTextView tvSortCreateTime;

  @NonNull
  public final AppCompatTextView tvSortDefault;

  @NonNull
  public final AppCompatTextView tvSortName;

  @NonNull
  public final AppCompatTextView tvSortRemainingTime;

  /**
   * Private constructor whose only caller is bind, which passes only views it has already checked
   * are non-null.
   */
  private LayoutGroupSortPopupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivSortCreateTimeOrder,
      @NonNull AppCompatImageView ivSortDefaultOrder,
      @NonNull AppCompatImageView ivSortNameOrder,
      @NonNull AppCompatImageView ivSortRemainingTimeOrder,
      @NonNull LinearLayoutCompat rowSortCreateTime, @NonNull LinearLayoutCompat rowSortDefault,
      @NonNull LinearLayoutCompat rowSortName,
      @NonNull LinearLayoutCompat rowSortRemainingTime,
      @NonNull AppCompatTextView tvSortCreateTime, @NonNull AppCompatTextView tvSortDefault,
      @NonNull AppCompatTextView tvSortName,
      @NonNull AppCompatTextView tvSortRemainingTime) {
    this.rootView = rootView;
    this.ivSortCreateTimeOrder = ivSortCreateTimeOrder;
    this.ivSortDefaultOrder = ivSortDefaultOrder;
    this.ivSortNameOrder = ivSortNameOrder;
    this.ivSortRemainingTimeOrder = ivSortRemainingTimeOrder;
    this.rowSortCreateTime = rowSortCreateTime;
    this.rowSortDefault = rowSortDefault;
    this.rowSortName = rowSortName;
    this.rowSortRemainingTime = rowSortRemainingTime;
    this.tvSortCreateTime = tvSortCreateTime;
    this.tvSortDefault = tvSortDefault;
    this.tvSortName = tvSortName;
    this.tvSortRemainingTime = tvSortRemainingTime;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupSortPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent, so the root has no parent layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupSortPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_group_sort_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupSortPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If row_sort_name were missing, the lookups for the four icons and the first two rows would
    // succeed, then the break would leave id as R.id.row_sort_name and skip the return, so the
    // message names that view.
    missingId: {
      id = R.id.iv_sort_create_time_order;
      // findChildViewById is generic, so a view found whose real type does not match the declared
      // local raises ClassCastException at this assignment rather than yielding null.
      AppCompatImageView ivSortCreateTimeOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivSortCreateTimeOrder == null) {
        break missingId;
      }

      id = R.id.iv_sort_default_order;
      AppCompatImageView ivSortDefaultOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivSortDefaultOrder == null) {
        break missingId;
      }

      id = R.id.iv_sort_name_order;
      AppCompatImageView ivSortNameOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivSortNameOrder == null) {
        break missingId;
      }

      id = R.id.iv_sort_remaining_time_order;
      AppCompatImageView ivSortRemainingTimeOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivSortRemainingTimeOrder == null) {
        break missingId;
      }

      id = R.id.row_sort_create_time;
      LinearLayoutCompat rowSortCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (rowSortCreateTime == null) {
        break missingId;
      }

      id = R.id.row_sort_default;
      LinearLayoutCompat rowSortDefault = ViewBindings.findChildViewById(rootView, id);
      if (rowSortDefault == null) {
        break missingId;
      }

      id = R.id.row_sort_name;
      LinearLayoutCompat rowSortName = ViewBindings.findChildViewById(rootView, id);
      if (rowSortName == null) {
        break missingId;
      }

      id = R.id.row_sort_remaining_time;
      LinearLayoutCompat rowSortRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (rowSortRemainingTime == null) {
        break missingId;
      }

      id = R.id.tv_sort_create_time;
      AppCompatTextView tvSortCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSortCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_sort_default;
      AppCompatTextView tvSortDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDefault == null) {
        break missingId;
      }

      id = R.id.tv_sort_name;
      AppCompatTextView tvSortName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortName == null) {
        break missingId;
      }

      id = R.id.tv_sort_remaining_time;
      AppCompatTextView tvSortRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSortRemainingTime == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast requires the inflated or supplied
      // root to be a LinearLayoutCompat.
      return new LayoutGroupSortPopupBinding((LinearLayoutCompat) rootView,
          ivSortCreateTimeOrder, ivSortDefaultOrder, ivSortNameOrder, ivSortRemainingTimeOrder,
          rowSortCreateTime, rowSortDefault, rowSortName, rowSortRemainingTime, tvSortCreateTime,
          tvSortDefault, tvSortName, tvSortRemainingTime);
    }
    // Uses the last ID assigned inside the block, converted to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
