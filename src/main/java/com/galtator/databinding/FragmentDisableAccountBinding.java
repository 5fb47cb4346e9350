/*
 * Binds the fragment_disable_account layout to a LinearLayout root and four typed children,
 * including an SmsVerifyCodeView and the Toolbar from com.galtator.pro.view. The inflate overloads
 * inflate the layout and pass the result to bind. bind looks up current_phone_number,
 * disable_account, toolbar and verify_code in that order, and throws a NullPointerException naming
 * the first id it cannot find.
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

import cn.galtator.cloudphone.widget.SmsVerifyCodeView;

import com.galtator.R;
import com.galtator.pro.view.Toolbar;

public final class FragmentDisableAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentPhoneNumber;

  @NonNull
  public final TextView disableAccount;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SmsVerifyCodeView verifyCode;

  /**
   * Reached only through bind, once all four children were found, so none of the fields is null.
   */
  private FragmentDisableAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentPhoneNumber, @NonNull TextView disableAccount,
      @NonNull Toolbar toolbar, @NonNull SmsVerifyCodeView verifyCode) {
    this.rootView = rootView;
    this.currentPhoneNumber = currentPhoneNumber;
    this.disableAccount = disableAccount;
    this.toolbar = toolbar;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisableAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisableAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies LayoutParams; parent must be
    // non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_disable_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisableAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id,
    // skipping the return.
    missingId: {
      id = R.id.current_phone_number;
      TextView currentPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (currentPhoneNumber == null) {
        break missingId;
      }

      id = R.id.disable_account;
      TextView disableAccount = ViewBindings.findChildViewById(rootView, id);
      if (disableAccount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The declared type is com.galtator.pro.view.Toolbar. A platform or AppCompat Toolbar under this
      // id fails the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verify_code;
      SmsVerifyCodeView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a root of another class fails with
      // ClassCastException even when all four children exist.
      return new FragmentDisableAccountBinding((LinearLayout) rootView, currentPhoneNumber,
          disableAccount, toolbar, verifyCode);
    }
    // For a missing verify_code, for example, the message ends with that id's full resource name
    // in package:id/verify_code form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
