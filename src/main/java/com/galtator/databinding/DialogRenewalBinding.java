/*
 * Binds the dialog_renewal layout, whose root is a LinearLayoutCompat, to twenty-five typed
 * child-view fields plus the root. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated view to bind; both routes end in bind. bind
 * resolves every child by ID, in the order the fields are declared, and calls the private
 * constructor only when all of them exist. The first absent view aborts the whole binding with an
 * exception naming its resource, so no partially filled binding is ever returned. All fields are
 * final and set exactly once, so a binding keeps pointing at the views it was built from.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * This class holds the generated binding for the "dialog_renewal.xml" layout
 */
public final class DialogRenewalBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. Unlike the public fields, it is never looked
   * up by ID: bind casts the view it was given.
   */
  private final LinearLayoutCompat rootView;

  public final AppCompatButton btnConfirm;

  public final AppCompatCheckBox cbAgree;

  public final ConstraintLayout clPayNow;

  public final AppCompatImageView ivAlipay;

  public final AppCompatImageView ivWeixin;

  public final LinearLayoutCompat llAlipay;

  public final LinearLayoutCompat llAmount;

  public final LinearLayoutCompat llCount;

  public final LinearLayoutCompat llCoupon;

  public final LinearLayoutCompat llPerPrice;

  public final LinearLayoutCompat llTotal;

  public final LinearLayoutCompat llWeixin;

  public final NestedScrollView nestedScrollView;

  public final RecyclerView rvRenew;

  public final AppCompatTextView tvAgree;

  public final AppCompatTextView tvAmount;

  public final AppCompatTextView tvCount;

  public final AppCompatTextView tvCoupon;

  public final AppCompatTextView tvPayTitle;

  public final AppCompatTextView tvPayable;

  public final AppCompatTextView tvPerPrice;

  public final AppCompatTextView tvRenewTitle;

  public final AppCompatTextView tvTotal;

  public final AppCompatTextView tvTotalTip;

  public final AppCompatTextView tvType;

  /**
   * Private, so bind is the only way to obtain an instance. Arguments are assigned one-to-one to
   * the fields of the same name, and bind has already checked that none of them is null.
   */
  private DialogRenewalBinding(LinearLayoutCompat rootView, AppCompatButton btnConfirm,
      AppCompatCheckBox cbAgree, ConstraintLayout clPayNow, AppCompatImageView ivAlipay,
      AppCompatImageView ivWeixin, LinearLayoutCompat llAlipay, LinearLayoutCompat llAmount,
      LinearLayoutCompat llCount, LinearLayoutCompat llCoupon, LinearLayoutCompat llPerPrice,
      LinearLayoutCompat llTotal, LinearLayoutCompat llWeixin, NestedScrollView nestedScrollView,
      RecyclerView rvRenew, AppCompatTextView tvAgree, AppCompatTextView tvAmount,
      AppCompatTextView tvCount, AppCompatTextView tvCoupon, AppCompatTextView tvPayTitle,
      AppCompatTextView tvPayable, AppCompatTextView tvPerPrice, AppCompatTextView tvRenewTitle,
      AppCompatTextView tvTotal, AppCompatTextView tvTotalTip, AppCompatTextView tvType) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbAgree = cbAgree;
    this.clPayNow = clPayNow;
    this.ivAlipay = ivAlipay;
    this.ivWeixin = ivWeixin;
    this.llAlipay = llAlipay;
    this.llAmount = llAmount;
    this.llCount = llCount;
    this.llCoupon = llCoupon;
    this.llPerPrice = llPerPrice;
    this.llTotal = llTotal;
    this.llWeixin = llWeixin;
    this.nestedScrollView = nestedScrollView;
    this.rvRenew = rvRenew;
    this.tvAgree = tvAgree;
    this.tvAmount = tvAmount;
    this.tvCount = tvCount;
    this.tvCoupon = tvCoupon;
    this.tvPayTitle = tvPayTitle;
    this.tvPayable = tvPayable;
    this.tvPerPrice = tvPerPrice;
    this.tvRenewTitle = tvRenewTitle;
    this.tvTotal = tvTotal;
    this.tvTotalTip = tvTotalTip;
    this.tvType = tvType;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. The root then gets no layout params
   * from a parent, and the caller must add it to a hierarchy or set it as dialog content.
   */
  public static DialogRenewalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  public static DialogRenewalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always passed as false so the inflater returns the layout's own root rather
    // than parent. bind needs that root to be the LinearLayoutCompat; had the inflater attached
    // it, the returned view would be parent.
    View root = inflater.inflate(R.layout.dialog_renewal, parent, false);
    // Adding the view only after inflation keeps the result identical whether or not it is
    // attached, and bind still receives the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the ID in id before calling findChildViewById, which searches the descendants
   * of rootView. A null result breaks out of the labeled block, leaving id at the view that
   * failed. For example, if btn_confirm and cb_agree are present but cl_pay_now is missing, the
   * third step breaks and the exception reports cl_pay_now, even if later views are also missing.
   * Because each result is assigned to a typed variable, a view with the right ID but an
   * incompatible class throws ClassCastException instead.
   */
  public static DialogRenewalBinding bind(View rootView) {
    int id;
    // The label marks the success path. Falling off its end is impossible because the block ends
    // in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.cl_pay_now;
      ConstraintLayout clPayNow = ViewBindings.findChildViewById(rootView, id);
      if (clPayNow == null) {
        break missingId;
      }

      id = R.id.iv_alipay;
      AppCompatImageView ivAlipay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipay == null) {
        break missingId;
      }

      id = R.id.iv_weixin;
      AppCompatImageView ivWeixin = ViewBindings.findChildViewById(rootView, id);
      if (ivWeixin == null) {
        break missingId;
      }

      id = R.id.ll_alipay;
      LinearLayoutCompat llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.ll_amount;
      LinearLayoutCompat llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.ll_count;
      LinearLayoutCompat llCount = ViewBindings.findChildViewById(rootView, id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.ll_coupon;
      LinearLayoutCompat llCoupon = ViewBindings.findChildViewById(rootView, id);
      if (llCoupon == null) {
        break missingId;
      }

      id = R.id.ll_per_price;
      LinearLayoutCompat llPerPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPerPrice == null) {
        break missingId;
      }

      id = R.id.ll_total;
      LinearLayoutCompat llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.ll_weixin;
      LinearLayoutCompat llWeixin = ViewBindings.findChildViewById(rootView, id);
      if (llWeixin == null) {
        break missingId;
      }

      // Unlike llLoading in the loading-popup binding, this container is found by ID beneath the
      // root. It is therefore a descendant, and the root must be a separate LinearLayoutCompat.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_renew;
      RecyclerView rvRenew = ViewBindings.findChildViewById(rootView, id);
      if (rvRenew == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      AppCompatTextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_coupon;
      AppCompatTextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      AppCompatTextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_payable;
      AppCompatTextView tvPayable = ViewBindings.findChildViewById(rootView, id);
      if (tvPayable == null) {
        break missingId;
      }

      id = R.id.tv_per_price;
      AppCompatTextView tvPerPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPerPrice == null) {
        break missingId;
      }

      id = R.id.tv_renew_title;
      AppCompatTextView tvRenewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewTitle == null) {
        break missingId;
      }

      id = R.id.tv_total;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_tip;
      AppCompatTextView tvTotalTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTip == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root is cast here, after all lookups have succeeded. A root view of another class
      // therefore fails with ClassCastException only when everything else was found.
      return new DialogRenewalBinding((LinearLayoutCompat) rootView, btnConfirm, cbAgree,
          clPayNow, ivAlipay, ivWeixin, llAlipay, llAmount, llCount, llCoupon, llPerPrice, llTotal,
          llWeixin, nestedScrollView, rvRenew, tvAgree, tvAmount, tvCount, tvCoupon, tvPayTitle,
          tvPayable, tvPerPrice, tvRenewTitle, tvTotal, tvTotalTip, tvType);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example package:id/cl_pay_now. It throws Resources.NotFoundException if the ID is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced. Callers catching this
    // type will see every missing-view failure from bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
