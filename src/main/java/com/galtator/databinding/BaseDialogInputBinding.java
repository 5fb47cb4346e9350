/*
 * Binds the base_dialog_input layout, whose root is itself the only bound view: rootView and
 * dialogInput are the same TextInputView object. No child lookup happens, so bind has no
 * missing-ID case.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.galtator.cloudphone.widget.TextInputView;

import com.galtator.R;

public final class BaseDialogInputBinding implements ViewBinding {
  @NonNull
  private final TextInputView rootView;

  @NonNull
  public final TextInputView dialogInput;

  private BaseDialogInputBinding(@NonNull TextInputView rootView,
      @NonNull TextInputView dialogInput) {
    this.rootView = rootView;
    this.dialogInput = dialogInput;
  }

  @Override
  @NonNull
  public TextInputView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding by hand keeps both inflate overloads on one
    // path. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.base_dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogInputBinding bind(@NonNull View rootView) {
    // This check is needed because casting null succeeds, so without it a binding holding null
    // could be built. The cast below throws ClassCastException for a root that is not a
    // TextInputView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextInputView dialogInput = (TextInputView) rootView;

    return new BaseDialogInputBinding((TextInputView) rootView, dialogInput);
  }
}
