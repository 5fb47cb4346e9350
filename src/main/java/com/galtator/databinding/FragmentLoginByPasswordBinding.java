/*
 * Binds fragment_login_by_password to a FrameLayout root and seven typed children: a checkbox,
 * three TextViews, a PasswordInputView, an EditorView and a Toolbar. The inflate overloads
 * delegate to bind. bind resolves the ids from cb_agree through toolbar in a fixed order and
 * throws a NullPointerException carrying the resource name of the first one it cannot find.
 * Callers therefore receive either a binding with every field set or an exception.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.PasswordInputView;

import com.galtator.R;
import com.galtator.pro.view.EditorView;
import com.galtator.pro.view.Toolbar;

public final class FragmentLoginByPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final PasswordInputView password;

  @NonNull
  public final EditorView phoneNumber;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after all seven lookups; login, loginTitle and errorMessage share the
   * TextView type, so the argument order in bind is what keeps them apart.
   */
  private FragmentLoginByPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox cbAgree, @NonNull TextView errorMessage, @NonNull TextView login,
      @NonNull TextView loginTitle, @NonNull PasswordInputView password,
      @NonNull EditorView phoneNumber, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cbAgree = cbAgree;
    this.errorMessage = errorMessage;
    this.login = login;
    this.loginTitle = loginTitle;
    this.password = password;
    this.phoneNumber = phoneNumber;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginByPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the next step adds root to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_login_by_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.login;
      // login is declared as a TextView, so the view under this id must be a TextView or a
      // subclass, or the cast on assignment throws.
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.password;
      PasswordInputView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditorView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Uses the same toolbar id and com.galtator.pro.view.Toolbar type as the disable-account
      // binding.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last, so a differently typed root fails here after all
      // children were found.
      return new FragmentLoginByPasswordBinding((FrameLayout) rootView, cbAgree, errorMessage,
          login, loginTitle, password, phoneNumber, toolbar);
    }
    // If phone_number is missing, say, the lookups for cb_agree through password succeed, id is
    // left at R.id.phone_number, and toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
