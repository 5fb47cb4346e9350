/*
 * Gives typed access to layout_sort_popup, a LinearLayout root with seven AppCompatTextView
 * choices: default order, then name, creation time and remaining time, each in both directions.
 * inflate creates the layout and passes its root to bind, which resolves the seven children in
 * order and throws with the first id it cannot find; getRoot returns the root to place in the
 * popup. Each choice's handle is final and non-null once a binding exists.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

/**
 * Typed handles to layout_sort_popup, the sort popup.
 */
public final class LayoutSortPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvSortDefault;

  @NonNull
  public final AppCompatTextView tvSortNameAsc;

  @NonNull
  public final AppCompatTextView tvSortNameDesc;

  @NonNull
  public final AppCompatTextView tvSortCreateTimeDesc;

  @NonNull
  public final AppCompatTextView tvSortCreateTimeAsc;

  @NonNull
  public final AppCompatTextView tvSortRemainingTimeDesc;

  @NonNull
  public final AppCompatTextView tvSortRemainingTimeAsc;

  /**
   * bind passes the seven views in the same order as these parameters; all share one type, so a
   * swapped argument would compile and quietly wire the wrong choice.
   */
  private LayoutSortPopupBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvSortDefault, @NonNull AppCompatTextView tvSortNameAsc, @NonNull AppCompatTextView tvSortNameDesc, @NonNull AppCompatTextView tvSortCreateTimeDesc, @NonNull AppCompatTextView tvSortCreateTimeAsc, @NonNull AppCompatTextView tvSortRemainingTimeDesc, @NonNull AppCompatTextView tvSortRemainingTimeAsc) {
    this.rootView = rootView;
    this.tvSortDefault = tvSortDefault;
    this.tvSortNameAsc = tvSortNameAsc;
    this.tvSortNameDesc = tvSortNameDesc;
    this.tvSortCreateTimeDesc = tvSortCreateTimeDesc;
    this.tvSortCreateTimeAsc = tvSortCreateTimeAsc;
    this.tvSortRemainingTimeDesc = tvSortRemainingTimeDesc;
    this.tvSortRemainingTimeAsc = tvSortRemainingTimeAsc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSortPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching; the returned root is free to be set as a window's
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSortPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, then added by addView only when asked,
    // so a caller that sets attachToParent true must supply a non-null parent.
    View root = inflater.inflate(R.layout.layout_sort_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSortPopupBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run from tv_sort_default through tv_sort_remaining_time_asc; if two are missing,
      // only the earlier one is reported.
      id = R.id.tv_sort_default;
      AppCompatTextView tvSortDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDefault == null) {
        break missingId;
      }
      id = R.id.tv_sort_name_asc;
      AppCompatTextView tvSortNameAsc = ViewBindings.findChildViewById(rootView, id);
      if (tvSortNameAsc == null) {
        break missingId;
      }
      id = R.id.tv_sort_name_desc;
      AppCompatTextView tvSortNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSortNameDesc == null) {
        break missingId;
      }
      id = R.id.tv_sort_create_time_desc;
      AppCompatTextView tvSortCreateTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSortCreateTimeDesc == null) {
        break missingId;
      }
      id = R.id.tv_sort_create_time_asc;
      AppCompatTextView tvSortCreateTimeAsc = ViewBindings.findChildViewById(rootView, id);
      if (tvSortCreateTimeAsc == null) {
        break missingId;
      }
      id = R.id.tv_sort_remaining_time_desc;
      AppCompatTextView tvSortRemainingTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSortRemainingTimeDesc == null) {
        break missingId;
      }
      id = R.id.tv_sort_remaining_time_asc;
      AppCompatTextView tvSortRemainingTimeAsc = ViewBindings.findChildViewById(rootView, id);
      if (tvSortRemainingTimeAsc == null) {
        break missingId;
      }

      // Casting needs rootView to be the LinearLayout root of this layout, otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new LayoutSortPopupBinding((LinearLayout) rootView, tvSortDefault, tvSortNameAsc, tvSortNameDesc, tvSortCreateTimeDesc, tvSortCreateTimeAsc, tvSortRemainingTimeDesc, tvSortRemainingTimeAsc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the full resource name of the missing id, for example one
    // ending in id/tv_sort_name_desc.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
