/*
 * Gives typed access to the activity_login layout. bind requires a single view, fl_login, under a
 * FrameLayout root, and throws naming that id if the view is absent.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Binds activity_login: the container the login fragments are placed in.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be a FrameLayout found below the root, since findChildViewById searches under rootView
   * rather than matching the root itself.
   */
  @NonNull
  public final FrameLayout flLogin;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flLogin) {
    this.rootView = rootView;
    this.flLogin = flLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the new root rather than parent. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_login;
      FrameLayout flLogin = ViewBindings.findChildViewById(rootView, id);
      if (flLogin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout as well.
      return new ActivityLoginBinding((FrameLayout) rootView, flLogin);
    }
    // Reached only when fl_login is missing. The message then ends in id/fl_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
