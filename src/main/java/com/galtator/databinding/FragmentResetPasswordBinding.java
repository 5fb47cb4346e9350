/*
 * Gives typed access to the views of the fragment_reset_password layout under a LinearLayout root:
 * a Toolbar, two PasswordInputView fields, an SmsVerifyCodeView and two TextViews. Both inflate
 * overloads produce the tree and hand its root to bind. bind resolves the six children by id in
 * order and builds the binding only if every one exists. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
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

import cn.galtator.cloudphone.widget.PasswordInputView;
import cn.galtator.cloudphone.widget.SmsVerifyCodeView;

import com.galtator.R;
import com.galtator.pro.view.Toolbar;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePwdPrompt;

  @NonNull
  public final PasswordInputView confirmPassword;

  @NonNull
  public final PasswordInputView newPassword;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SmsVerifyCodeView verifyCode;

  private FragmentResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changePwdPrompt, @NonNull PasswordInputView confirmPassword,
      @NonNull PasswordInputView newPassword, @NonNull TextView saveBtn, @NonNull Toolbar toolbar,
      @NonNull SmsVerifyCodeView verifyCode) {
    this.rootView = rootView;
    this.changePwdPrompt = changePwdPrompt;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root, not the parent, reaches bind. Attaching
    // happens by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // If new_password is missing, id still holds R.id.new_password at the break. The message then
    // names new_password, even though confirm_password passed just before it.
    missingId: {
      id = R.id.change_pwd_prompt;
      TextView changePwdPrompt = ViewBindings.findChildViewById(rootView, id);
      if (changePwdPrompt == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      PasswordInputView confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      PasswordInputView newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The found view is cast by the assignment. A view under this id that is not this package's
      // Toolbar therefore fails with ClassCastException, not with the missing-view error.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verify_code;
      SmsVerifyCodeView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // Casting the root requires a LinearLayout, and it happens only after all six children are
      // found.
      return new FragmentResetPasswordBinding((LinearLayout) rootView, changePwdPrompt,
          confirmPassword, newPassword, saveBtn, toolbar, verifyCode);
    }
    // The id left over from the failed step becomes a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
