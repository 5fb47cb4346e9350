/*
 * Binds the change phone confirm layout. inflate creates the view tree, and bind resolves its six
 * required children (a phone editor, an SMS code view, a toolbar and three text views), then
 * builds the object through the private constructor. It uses ID names such as ev_phone, sv_code
 * and toolbar that the change phone layout also uses, but looks them up in its own tree. It throws
 * instead of returning when any one is missing.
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

import cn.galtator.cloudphone.widget.SmsVerifyCodeView;

import com.galtator.R;
import com.galtator.pro.view.EditorView;
import com.galtator.pro.view.Toolbar;

public final class ActivityChangePhoneConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditorView evPhone;

  @NonNull
  public final SmsVerifyCodeView svCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNewPhoneTitle;

  @NonNull
  public final TextView tvTip2;

  private ActivityChangePhoneConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditorView evPhone, @NonNull SmsVerifyCodeView svCode, @NonNull Toolbar toolbar,
      @NonNull TextView tvConfirm, @NonNull TextView tvNewPhoneTitle, @NonNull TextView tvTip2) {
    this.rootView = rootView;
    this.evPhone = evPhone;
    this.svCode = svCode;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
    this.tvNewPhoneTitle = tvNewPhoneTitle;
    this.tvTip2 = tvTip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, the root is added to parent here,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_change_phone_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneConfirmBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept in id for the error below.
    int id;
    // Checks run from ev_phone to tv_tip2 and stop at the first missing view. For example, a tree
    // lacking both tv_confirm and tv_tip2 is reported as missing tv_confirm.
    missingId: {
      id = R.id.ev_phone;
      EditorView evPhone = ViewBindings.findChildViewById(rootView, id);
      if (evPhone == null) {
        break missingId;
      }

      id = R.id.sv_code;
      SmsVerifyCodeView svCode = ViewBindings.findChildViewById(rootView, id);
      if (svCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_new_phone_title;
      TextView tvNewPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      // Only reached when all six views were found. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ActivityChangePhoneConfirmBinding((ConstraintLayout) rootView, evPhone, svCode,
          toolbar, tvConfirm, tvNewPhoneTitle, tvTip2);
    }
    // The ID left in id by the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
