/*
 * Wraps one item_exchange_select_device row in typed fields for its check box and name text. A
 * binding comes either from inflate, which inflates the row and calls bind, or from bind on an
 * existing row view. bind looks up cb_exchange_new before tv_name and reports whichever is missing
 * first.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Binds item_exchange_select_device: a device that an activation code may renew, with its tick box.
 */
public final class ItemExchangeSelectDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under cb_exchange_new must be an AppCompatCheckBox or a subclass of it; any other
   * class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox cbExchangeNew;

  @NonNull
  public final TextView tvName;

  private ItemExchangeSelectDeviceBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox cbExchangeNew, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbExchangeNew = cbExchangeNew;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExchangeSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExchangeSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row itself; parent, if given, only shapes
    // its layout params. With a null parent, attachToParent must be false.
    View root = inflater.inflate(R.layout.item_exchange_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExchangeSelectDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still naming it; a row missing both views reports
    // cb_exchange_new, since it is checked first.
    missingId: {
      id = R.id.cb_exchange_new;
      AppCompatCheckBox cbExchangeNew = ViewBindings.findChildViewById(rootView, id);
      if (cbExchangeNew == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException unless the row root is a LinearLayout.
      return new ItemExchangeSelectDeviceBinding((LinearLayout) rootView, cbExchangeNew, tvName);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
