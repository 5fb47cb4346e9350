/*
 * Gives typed access to the views of the change phone layout: a phone number editor, an SMS code
 * view, a toolbar and several text views. inflate builds the tree from the layout resource and
 * hands its root to bind. bind finds the eight required children by ID in a fixed order and passes
 * them to the private constructor, so no instance exists with an unset field.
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

/**
 * Fields are public and final and set once in the constructor. Every field here holds a view
 * directly, as no included layout is wrapped in a nested binding.
 */
public final class ActivityChangePhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditorView evPhone;

  @NonNull
  public final SmsVerifyCodeView svCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCurrPhone;

  @NonNull
  public final TextView tvCurrPhoneTitle;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTip2;

  private ActivityChangePhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditorView evPhone, @NonNull SmsVerifyCodeView svCode, @NonNull Toolbar toolbar,
      @NonNull TextView tvCurrPhone, @NonNull TextView tvCurrPhoneTitle, @NonNull TextView tvNext,
      @NonNull TextView tvTip, @NonNull TextView tvTip2) {
    this.rootView = rootView;
    this.evPhone = evPhone;
    this.svCode = svCode;
    this.toolbar = toolbar;
    this.tvCurrPhone = tvCurrPhone;
    this.tvCurrPhoneTitle = tvCurrPhoneTitle;
    this.tvNext = tvNext;
    this.tvTip = tvTip;
    this.tvTip2 = tvTip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root gets no layout parameters from
   * a container.
   */
  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below, so the method
    // returns a binding of the layout's root rather than the parent. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_change_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept in id for the error below.
    int id;
    // If, say, tv_curr_phone is absent, the break happens right after id was set to
    // R.id.tv_curr_phone, and the views after it are never looked up.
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

      id = R.id.tv_curr_phone;
      TextView tvCurrPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrPhone == null) {
        break missingId;
      }

      id = R.id.tv_curr_phone_title;
      TextView tvCurrPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      return new ActivityChangePhoneBinding((ConstraintLayout) rootView, evPhone, svCode, toolbar,
          tvCurrPhone, tvCurrPhoneTitle, tvNext, tvTip, tvTip2);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the
    // NullPointerException message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
