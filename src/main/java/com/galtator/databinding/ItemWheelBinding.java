/*
 * Both inflate overloads pass the inflated view to bind, which casts it and stores it as both
 * rootView and tvItem. No child lookup happens, so there is no missing-id path, only a null check
 * and a cast.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtator.R;

/**
 * Typed handle to item_wheel, one row of the wheel picker: a single TextView that is also the root.
 */
public final class ItemWheelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView, so a change made through either field affects the one view.
   */
  @NonNull
  public final TextView tvItem;

  private ItemWheelBinding(@NonNull TextView rootView, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWheelBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would yield a binding with both
    // fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the inflated root is not a TextView.
    TextView tvItem = (TextView) rootView;
    return new ItemWheelBinding(tvItem, tvItem);
  }
}
