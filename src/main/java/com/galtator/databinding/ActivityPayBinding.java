/*
 * Exposes the views of the activity_pay layout as final typed fields and uses the same
 * inflate-then-bind flow as the other bindings. bind checks eleven ids in field order and builds
 * the object only when all of them are found; otherwise it throws a NullPointerException that
 * names the first missing id. The appbar child is handled differently from the rest: its view is
 * found here and then passed to CommonTitleLayoutBinding.bind, so the field holds that nested
 * binding rather than the view.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the view found under the appbar id. The title layout's own views
   * are reached through this object, not through fields of this class.
   */
  @NonNull
  public final CommonTitleLayoutBinding appbar;

  @NonNull
  public final Button btnPayNow;

  @NonNull
  public final ImageView ivAlipay;

  @NonNull
  public final ImageView ivCheck1;

  @NonNull
  public final ImageView ivCheck2;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final TextView rbAlipay;

  @NonNull
  public final TextView rbWechat;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments arrive in field order. The call at the end of bind must match it, and four ImageView
   * parameters sit side by side, so swapping two of them would still compile.
   */
  private ActivityPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleLayoutBinding appbar, @NonNull Button btnPayNow,
      @NonNull ImageView ivAlipay, @NonNull ImageView ivCheck1, @NonNull ImageView ivCheck2,
      @NonNull ImageView ivWechat, @NonNull TextView rbAlipay, @NonNull TextView rbWechat,
      @NonNull TextView tvAmount, @NonNull TextView tvPaymentMethod, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnPayNow = btnPayNow;
    this.ivAlipay = ivAlipay;
    this.ivCheck1 = ivCheck1;
    this.ivCheck2 = ivCheck2;
    this.ivWechat = ivWechat;
    this.rbAlipay = rbAlipay;
    this.rbWechat = rbWechat;
    this.tvAmount = tvAmount;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout parameters here. A null parent
    // with attachToParent set to true fails at addView, after inflation has already happened.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name below.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the appbar view is found, before btn_pay_now is even
      // looked up. An exception it raises comes from that class, not from the missing-id report at
      // the end of this method.
      CommonTitleLayoutBinding binding_appbar = CommonTitleLayoutBinding.bind(appbar);

      id = R.id.btn_pay_now;
      Button btnPayNow = ViewBindings.findChildViewById(rootView, id);
      if (btnPayNow == null) {
        break missingId;
      }

      id = R.id.iv_alipay;
      ImageView ivAlipay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipay == null) {
        break missingId;
      }

      id = R.id.iv_check1;
      ImageView ivCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck1 == null) {
        break missingId;
      }

      id = R.id.iv_check2;
      ImageView ivCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck2 == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.rb_alipay;
      TextView rbAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rbAlipay == null) {
        break missingId;
      }

      id = R.id.rb_wechat;
      TextView rbWechat = ViewBindings.findChildViewById(rootView, id);
      if (rbWechat == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_payment_method;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw appbar view, in the second position. The root must
      // again be a ConstraintLayout, or the cast throws.
      return new ActivityPayBinding((ConstraintLayout) rootView, binding_appbar, btnPayNow,
          ivAlipay, ivCheck1, ivCheck2, ivWechat, rbAlipay, rbWechat, tvAmount, tvPaymentMethod,
          tvTitle);
    }
    // id is appbar's if that child is missing; otherwise it is the first missing id in the order
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
