/*
 * Builds or wraps fragment_rebinding_phone_number and resolves the toolbar, the current-phone
 * TextView and the change-phone TextView by id into final fields. Both inflate overloads end in
 * bind, which searches for them in that order and stops at the first that is absent. A binding is
 * constructed only when all three were found, so none of its fields is null.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;
import com.galtator.pro.view.Toolbar;

/**
 * Binds fragment_rebinding_phone_number: the title bar, the bound phone and the change entry.
 */
public final class FragmentRebindingPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCurrentPhone;

  @NonNull
  public final TextView tvChangePhone;

  private FragmentRebindingPhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView tvCurrentPhone, @NonNull TextView tvChangePhone) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvCurrentPhone = tvCurrentPhone;
    this.tvChangePhone = tvChangePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRebindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRebindingPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets the parent supply layout parameters without adding the root; the addView
    // below then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rebinding_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRebindingPhoneNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id; e.g. toolbar present but tv_current_phone absent leaves
      // id at R.id.tv_current_phone, and tv_change_phone is not searched.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_current_phone;
      TextView tvCurrentPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPhone == null) {
        break missingId;
      }

      id = R.id.tv_change_phone;
      TextView tvChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePhone == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentRebindingPhoneNumberBinding((LinearLayout) rootView, toolbar, tvCurrentPhone, tvChangePhone);
    }
    // id is turned into its full resource name so the message identifies the view that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
