/*
 * Binds the loading dialog layout, an AutoRotateImageView and a TextView under a ConstraintLayout
 * root, by the same flow as the home binding: inflate hands the root to bind, which looks up both
 * ids and throws naming the first one missing.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.AutoRotateImageView;

import com.galtator.R;

/**
 * Instances exist only through bind, so both fields are always views found under the root.
 */
public final class LayoutLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoRotateImageView loadingIcon;

  @NonNull
  public final TextView loadingTxt;

  private LayoutLoadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoRotateImageView loadingIcon, @NonNull TextView loadingTxt) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.loadingTxt = loadingTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets it shape the root's layout params while
    // still returning the layout's own root; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.layout_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // loading_icon is looked up first, so if both views are absent, the error names
      // loading_icon.
      id = R.id.loading_icon;
      AutoRotateImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_txt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      // Both lookups have succeeded by now; the cast still throws a ClassCastException if the root
      // is not a ConstraintLayout.
      return new LayoutLoadingDialogBinding((ConstraintLayout) rootView, loadingIcon, loadingTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
