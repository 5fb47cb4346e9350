/*
 * Wraps the root FrameLayout of fragment_one_key_login behind the ViewBinding interface. No child
 * view is resolved by id, so bind only does a null check and a cast, and both inflate overloads
 * end there.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtator.R;

/**
 * Binds fragment_one_key_login: the empty host under the carrier login page.
 */
public final class FragmentOneKeyLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentOneKeyLoginBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; the addView call does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_one_key_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneKeyLoginBinding bind(@NonNull View rootView) {
    // As the only validation in bind, this check throws a NullPointerException whose message is
    // just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentOneKeyLoginBinding((FrameLayout) rootView);
  }
}
