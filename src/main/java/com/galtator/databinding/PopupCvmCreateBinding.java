/*
 * Binds the popup_cvm_create layout to final, typed references to its 42 child views, so callers
 * do not repeat view lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root to bind directly. bind
 * resolves every required id under the root in a fixed order. On the first absent id it throws a
 * NullPointerException naming that id; only when all ids are found does it call the private
 * constructor, which stores each view in a field. The fields are final, so each always refers to
 * the same view object.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.NumberEditView;

import com.lxj.androidktx.widget.ShapeImageView;
import com.galtator.R;

/**
 * Implements ViewBinding so code that handles any binding can reach this layout's root through
 * getRoot.
 */
public final class PopupCvmCreateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is ConstraintLayout because bind casts
   * the root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final ConstraintLayout clPayNow;

  @NonNull
  public final AppCompatTextView configName;

  /**
   * divide and divider are typed only as View, so no widget-specific methods are available on
   * them, yet bind still fails if either id is absent.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivAlipay;

  @NonNull
  public final ShapeImageView ivGoodBg;

  @NonNull
  public final AppCompatImageView ivWeixin;

  @NonNull
  public final AppCompatImageView ivYundou;

  @NonNull
  public final AppCompatImageView ivYundou1;

  @NonNull
  public final LinearLayoutCompat llAlipay;

  @NonNull
  public final LinearLayoutCompat llAmount;

  @NonNull
  public final LinearLayoutCompat llBody;

  @NonNull
  public final LinearLayoutCompat llCount;

  @NonNull
  public final LinearLayoutCompat llCoupon;

  @NonNull
  public final LinearLayoutCompat llGroup;

  @NonNull
  public final LinearLayoutCompat llTotal;

  @NonNull
  public final LinearLayoutCompat llVmCount;

  @NonNull
  public final LinearLayoutCompat llWeixin;

  /**
   * Unlike the other ll-prefixed fields, which are LinearLayoutCompat, this one is a
   * ConstraintLayout, so code that sets layout params on its children or casts it must use
   * ConstraintLayout types.
   */
  @NonNull
  public final ConstraintLayout llYundou;

  @NonNull
  public final NumberEditView numberEditor;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to the views it
   * references in the layout, so showing or hiding it changes all of them together.
   */
  @NonNull
  public final Group pricesGroup;

  @NonNull
  public final RecyclerView rvRenew;

  @NonNull
  public final AppCompatTextView tvAgree;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvCoupon;

  @NonNull
  public final AppCompatTextView tvDiscount1;

  @NonNull
  public final AppCompatTextView tvDiscount2;

  /**
   * tvGoCharge, tvGoodName and tvYundouBalance are framework TextView fields, not
   * AppCompatTextView. If the layout element's class changes, the field type must change too, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView tvGoCharge;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final AppCompatTextView tvGroup;

  @NonNull
  public final AppCompatTextView tvMaxCount;

  @NonNull
  public final AppCompatTextView tvPayTitle;

  @NonNull
  public final AppCompatTextView tvPayable;

  @NonNull
  public final AppCompatTextView tvPerPrice;

  @NonNull
  public final AppCompatTextView tvTotal;

  @NonNull
  public final AppCompatTextView tvTotalTip;

  @NonNull
  public final AppCompatTextView tvVmCount;

  @NonNull
  public final AppCompatTextView tvYundou;

  @NonNull
  public final TextView tvYundouBalance;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The constructor does no checks of its own and only stores the references.
   */
  private PopupCvmCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatButton btnConfirm,
      @NonNull AppCompatCheckBox cbAgree, @NonNull ConstraintLayout clPayNow,
      @NonNull AppCompatTextView configName, @NonNull View divide, @NonNull View divider,
      @NonNull AppCompatImageView ivAlipay, @NonNull ShapeImageView ivGoodBg,
      @NonNull AppCompatImageView ivWeixin, @NonNull AppCompatImageView ivYundou,
      @NonNull AppCompatImageView ivYundou1, @NonNull LinearLayoutCompat llAlipay,
      @NonNull LinearLayoutCompat llAmount, @NonNull LinearLayoutCompat llBody,
      @NonNull LinearLayoutCompat llCount, @NonNull LinearLayoutCompat llCoupon,
      @NonNull LinearLayoutCompat llGroup, @NonNull LinearLayoutCompat llTotal,
      @NonNull LinearLayoutCompat llVmCount, @NonNull LinearLayoutCompat llWeixin,
      @NonNull ConstraintLayout llYundou, @NonNull NumberEditView numberEditor,
      @NonNull Group pricesGroup, @NonNull RecyclerView rvRenew, @NonNull AppCompatTextView tvAgree,
      @NonNull AppCompatTextView tvAmount, @NonNull AppCompatTextView tvCoupon,
      @NonNull AppCompatTextView tvDiscount1, @NonNull AppCompatTextView tvDiscount2,
      @NonNull TextView tvGoCharge, @NonNull TextView tvGoodName, @NonNull AppCompatTextView tvGroup,
      @NonNull AppCompatTextView tvMaxCount, @NonNull AppCompatTextView tvPayTitle,
      @NonNull AppCompatTextView tvPayable, @NonNull AppCompatTextView tvPerPrice,
      @NonNull AppCompatTextView tvTotal, @NonNull AppCompatTextView tvTotalTip,
      @NonNull AppCompatTextView tvVmCount, @NonNull AppCompatTextView tvYundou,
      @NonNull TextView tvYundouBalance) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.btnConfirm = btnConfirm;
    this.cbAgree = cbAgree;
    this.clPayNow = clPayNow;
    this.configName = configName;
    this.divide = divide;
    this.divider = divider;
    this.ivAlipay = ivAlipay;
    this.ivGoodBg = ivGoodBg;
    this.ivWeixin = ivWeixin;
    this.ivYundou = ivYundou;
    this.ivYundou1 = ivYundou1;
    this.llAlipay = llAlipay;
    this.llAmount = llAmount;
    this.llBody = llBody;
    this.llCount = llCount;
    this.llCoupon = llCoupon;
    this.llGroup = llGroup;
    this.llTotal = llTotal;
    this.llVmCount = llVmCount;
    this.llWeixin = llWeixin;
    this.llYundou = llYundou;
    this.numberEditor = numberEditor;
    this.pricesGroup = pricesGroup;
    this.rvRenew = rvRenew;
    this.tvAgree = tvAgree;
    this.tvAmount = tvAmount;
    this.tvCoupon = tvCoupon;
    this.tvDiscount1 = tvDiscount1;
    this.tvDiscount2 = tvDiscount2;
    this.tvGoCharge = tvGoCharge;
    this.tvGoodName = tvGoodName;
    this.tvGroup = tvGroup;
    this.tvMaxCount = tvMaxCount;
    this.tvPayTitle = tvPayTitle;
    this.tvPayable = tvPayable;
    this.tvPerPrice = tvPerPrice;
    this.tvTotal = tvTotal;
    this.tvTotalTip = tvTotalTip;
    this.tvVmCount = tvVmCount;
    this.tvYundou = tvYundou;
    this.tvYundouBalance = tvYundouBalance;
  }

  /**
   * Returns the exact view bind received. After inflate(inflater), or inflate with attachToParent
   * false, this view has no parent and the caller must attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater ignores the root's layout_width and layout_height attributes
   * from the XML. The caller must supply layout params when it adds the view.
   */
  @NonNull
  public static PopupCvmCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called on it directly.
   */
  @NonNull
  public static PopupCvmCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the root
    // that suit the parent's type, without attaching the view yet.
    View root = inflater.inflate(R.layout.popup_cvm_create, parent, false);
    // Inflating with attach set to true would return parent instead of the layout root, which bind
    // needs, so the view is attached here by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws because an id is absent, root has already been added to parent when
    // attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any root whose hierarchy contains all the ids, including one inflated elsewhere. The
   * root must be a ConstraintLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static PopupCvmCreateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before searching. A null result breaks out of this block
    // with id naming the absent view. Code after the block runs only that way, since the success
    // path returns inside it.
    missingId: {
      id = R.id.appCompatTextView;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. Its result is cast to the declared local type at this assignment.
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      // Lookups stop at the first miss, so the exception names only the first absent id. For
      // example, if both btn_confirm and cb_agree were absent, the message names btn_confirm and
      // cb_agree is never searched.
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

      id = R.id.configName;
      AppCompatTextView configName = ViewBindings.findChildViewById(rootView, id);
      if (configName == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_alipay;
      AppCompatImageView ivAlipay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipay == null) {
        break missingId;
      }

      id = R.id.iv_good_bg;
      ShapeImageView ivGoodBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodBg == null) {
        break missingId;
      }

      id = R.id.iv_weixin;
      AppCompatImageView ivWeixin = ViewBindings.findChildViewById(rootView, id);
      if (ivWeixin == null) {
        break missingId;
      }

      id = R.id.iv_yundou;
      AppCompatImageView ivYundou = ViewBindings.findChildViewById(rootView, id);
      if (ivYundou == null) {
        break missingId;
      }

      id = R.id.iv_yundou1;
      AppCompatImageView ivYundou1 = ViewBindings.findChildViewById(rootView, id);
      if (ivYundou1 == null) {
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

      id = R.id.ll_body;
      LinearLayoutCompat llBody = ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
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

      id = R.id.ll_group;
      LinearLayoutCompat llGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.ll_total;
      LinearLayoutCompat llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.ll_vm_count;
      LinearLayoutCompat llVmCount = ViewBindings.findChildViewById(rootView, id);
      if (llVmCount == null) {
        break missingId;
      }

      id = R.id.ll_weixin;
      LinearLayoutCompat llWeixin = ViewBindings.findChildViewById(rootView, id);
      if (llWeixin == null) {
        break missingId;
      }

      // The view found here must be a ConstraintLayout, matching the llYundou field, even though
      // the LinearLayoutCompat lookups around it share its prefix.
      id = R.id.ll_yundou;
      ConstraintLayout llYundou = ViewBindings.findChildViewById(rootView, id);
      if (llYundou == null) {
        break missingId;
      }

      id = R.id.number_editor;
      NumberEditView numberEditor = ViewBindings.findChildViewById(rootView, id);
      if (numberEditor == null) {
        break missingId;
      }

      id = R.id.pricesGroup;
      Group pricesGroup = ViewBindings.findChildViewById(rootView, id);
      if (pricesGroup == null) {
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

      id = R.id.tv_coupon;
      AppCompatTextView tvCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tv_discount1;
      AppCompatTextView tvDiscount1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount1 == null) {
        break missingId;
      }

      id = R.id.tv_discount2;
      AppCompatTextView tvDiscount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount2 == null) {
        break missingId;
      }

      id = R.id.tv_go_charge;
      TextView tvGoCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvGoCharge == null) {
        break missingId;
      }

      id = R.id.tv_good_name;
      TextView tvGoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_group;
      AppCompatTextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_max_count;
      AppCompatTextView tvMaxCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxCount == null) {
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

      id = R.id.tv_vm_count;
      AppCompatTextView tvVmCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVmCount == null) {
        break missingId;
      }

      id = R.id.tv_yundou;
      AppCompatTextView tvYundou = ViewBindings.findChildViewById(rootView, id);
      if (tvYundou == null) {
        break missingId;
      }

      id = R.id.tv_yundou_balance;
      TextView tvYundouBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvYundouBalance == null) {
        break missingId;
      }

      // Reached only when all 42 lookups succeed. The cast of rootView happens only here, so a
      // root that is not a ConstraintLayout fails with ClassCastException only after every id has
      // been found.
      return new PopupCvmCreateBinding((ConstraintLayout) rootView, appCompatTextView, btnConfirm,
          cbAgree, clPayNow, configName, divide, divider, ivAlipay, ivGoodBg, ivWeixin, ivYundou,
          ivYundou1, llAlipay, llAmount, llBody, llCount, llCoupon, llGroup, llTotal, llVmCount,
          llWeixin, llYundou, numberEditor, pricesGroup, rvRenew, tvAgree, tvAmount, tvCoupon,
          tvDiscount1, tvDiscount2, tvGoCharge, tvGoodName, tvGroup, tvMaxCount, tvPayTitle,
          tvPayable, tvPerPrice, tvTotal, tvTotalTip, tvVmCount, tvYundou, tvYundouBalance);
    }
    // id still holds the value set just before the break, which is the first id not found.
    // getResourceName turns it into a readable resource name for the message, and throws
    // Resources.NotFoundException itself if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive an object
    // with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
