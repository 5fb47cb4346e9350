/*
 * Binds fragment_login_by_sms to a ConstraintLayout root and nine typed children, among them two
 * ImageViews, an EditorView and an SmsVerifyCodeView. Both inflate overloads end in bind. bind can
 * also take a view inflated elsewhere, as long as its root is a ConstraintLayout. bind looks up
 * the ids in order from cb_agree to verify_code and throws a NullPointerException naming the first
 * absent one, so the private constructor only receives views that were found.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.SmsVerifyCodeView;

import com.galtator.R;
import com.galtator.pro.view.EditorView;

public final class FragmentLoginBySmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final ImageView closePage;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final EditorView phoneNumber;

  @NonNull
  public final TextView registerTips;

  @NonNull
  public final TextView switchLoginType;

  @NonNull
  public final SmsVerifyCodeView verifyCode;

  /**
   * Four TextView and two ImageView parameters sit side by side, so the argument order in bind
   * decides which view each field holds.
   */
  private FragmentLoginBySmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbAgree, @NonNull ImageView closePage, @NonNull ImageView ivBg,
      @NonNull TextView login, @NonNull TextView loginTitle, @NonNull EditorView phoneNumber,
      @NonNull TextView registerTips, @NonNull TextView switchLoginType,
      @NonNull SmsVerifyCodeView verifyCode) {
    this.rootView = rootView;
    this.cbAgree = cbAgree;
    this.closePage = closePage;
    this.ivBg = ivBg;
    this.login = login;
    this.loginTitle = loginTitle;
    this.phoneNumber = phoneNumber;
    this.registerTips = registerTips;
    this.switchLoginType = switchLoginType;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBySmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBySmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams; attaching is done afterwards by hand and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_by_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBySmsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block through break jumps past the return to the throw, with id naming the
    // lookup that found nothing.
    missingId: {
      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.close_page;
      ImageView closePage = ViewBindings.findChildViewById(rootView, id);
      if (closePage == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      // Declared as ImageView like closePage; the cast on assignment throws ClassCastException if
      // a view of another class carries this id.
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditorView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.register_tips;
      TextView registerTips = ViewBindings.findChildViewById(rootView, id);
      if (registerTips == null) {
        break missingId;
      }

      id = R.id.switch_login_type;
      TextView switchLoginType = ViewBindings.findChildViewById(rootView, id);
      if (switchLoginType == null) {
        break missingId;
      }

      id = R.id.verify_code;
      // Last lookup: when verify_code is absent, all eight earlier views were found and the error
      // names verify_code.
      SmsVerifyCodeView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root runs only after all nine children are found.
      return new FragmentLoginBySmsBinding((ConstraintLayout) rootView, cbAgree, closePage, ivBg,
          login, loginTitle, phoneNumber, registerTips, switchLoginType, verifyCode);
    }
    // getResourceName turns the numeric id back into its package:id/name form, so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
