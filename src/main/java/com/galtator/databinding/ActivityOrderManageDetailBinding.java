/*
 * Wraps the inflated activity_order_manage_detail layout in one object that holds a typed,
 * non-null reference to each of its twenty-nine named child views. Callers either use inflate,
 * which builds the view tree and passes it to bind, or call bind directly on a tree they already
 * have. bind looks up every view by id in one fixed pass and calls the private constructor only
 * when all of them are found, so an instance never holds a missing view. The first absent id ends
 * the pass with a NullPointerException that names that resource. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * The constructor is private, so instances come only from bind. Every field is final, so a binding
 * keeps the same views for its whole life, and a newly inflated tree needs a new binding.
 */
public final class ActivityOrderManageDetailBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout. It is kept private and
   * handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once, from the lookup in bind of the id with the matching
   * snake_case name; this one comes from btn_contact_customer.
   */
  @NonNull
  public final TextView btnContactCustomer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout layoutTopBar;

  @NonNull
  public final ScrollView scrollContent;

  /**
   * The tvLabel fields and the tvValue fields below form ten pairs that share a suffix (Count,
   * Duration, Model and so on). Nothing in this class links a label to its value, so callers pair
   * them by name.
   */
  @NonNull
  public final TextView tvLabelCount;

  @NonNull
  public final TextView tvLabelDuration;

  @NonNull
  public final TextView tvLabelModel;

  @NonNull
  public final TextView tvLabelOrderId;

  @NonNull
  public final TextView tvLabelPayTime;

  @NonNull
  public final TextView tvLabelPayType;

  @NonNull
  public final TextView tvLabelRemark;

  @NonNull
  public final TextView tvLabelTotal;

  @NonNull
  public final TextView tvLabelUnit;

  @NonNull
  public final TextView tvLabelVersion;

  @NonNull
  public final TextView tvSummaryAmount;

  @NonNull
  public final TextView tvSummaryOrderTime;

  @NonNull
  public final TextView tvSummaryStatus;

  @NonNull
  public final TextView tvSummaryType;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValueCount;

  @NonNull
  public final TextView tvValueDuration;

  @NonNull
  public final TextView tvValueModel;

  @NonNull
  public final TextView tvValueOrderId;

  @NonNull
  public final TextView tvValuePayTime;

  @NonNull
  public final TextView tvValuePayType;

  @NonNull
  public final TextView tvValueRemark;

  @NonNull
  public final TextView tvValueTotal;

  @NonNull
  public final TextView tvValueUnit;

  @NonNull
  public final TextView tvValueVersion;

  /**
   * Only stores its arguments and does no null checks, relying on bind to have rejected any
   * missing view first. Most parameters share the TextView type, so if two of them were swapped
   * here or in the call at the end of bind, the code would still compile and the wrong views would
   * be bound.
   */
  private ActivityOrderManageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnContactCustomer, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout layoutTopBar, @NonNull ScrollView scrollContent,
      @NonNull TextView tvLabelCount, @NonNull TextView tvLabelDuration,
      @NonNull TextView tvLabelModel, @NonNull TextView tvLabelOrderId,
      @NonNull TextView tvLabelPayTime, @NonNull TextView tvLabelPayType,
      @NonNull TextView tvLabelRemark, @NonNull TextView tvLabelTotal,
      @NonNull TextView tvLabelUnit, @NonNull TextView tvLabelVersion,
      @NonNull TextView tvSummaryAmount, @NonNull TextView tvSummaryOrderTime,
      @NonNull TextView tvSummaryStatus, @NonNull TextView tvSummaryType,
      @NonNull TextView tvTitle, @NonNull TextView tvValueCount, @NonNull TextView tvValueDuration,
      @NonNull TextView tvValueModel, @NonNull TextView tvValueOrderId,
      @NonNull TextView tvValuePayTime, @NonNull TextView tvValuePayType,
      @NonNull TextView tvValueRemark, @NonNull TextView tvValueTotal, @NonNull TextView tvValueUnit,
      @NonNull TextView tvValueVersion) {
    this.rootView = rootView;
    this.btnContactCustomer = btnContactCustomer;
    this.ivBack = ivBack;
    this.layoutTopBar = layoutTopBar;
    this.scrollContent = scrollContent;
    this.tvLabelCount = tvLabelCount;
    this.tvLabelDuration = tvLabelDuration;
    this.tvLabelModel = tvLabelModel;
    this.tvLabelOrderId = tvLabelOrderId;
    this.tvLabelPayTime = tvLabelPayTime;
    this.tvLabelPayType = tvLabelPayType;
    this.tvLabelRemark = tvLabelRemark;
    this.tvLabelTotal = tvLabelTotal;
    this.tvLabelUnit = tvLabelUnit;
    this.tvLabelVersion = tvLabelVersion;
    this.tvSummaryAmount = tvSummaryAmount;
    this.tvSummaryOrderTime = tvSummaryOrderTime;
    this.tvSummaryStatus = tvSummaryStatus;
    this.tvSummaryType = tvSummaryType;
    this.tvTitle = tvTitle;
    this.tvValueCount = tvValueCount;
    this.tvValueDuration = tvValueDuration;
    this.tvValueModel = tvValueModel;
    this.tvValueOrderId = tvValueOrderId;
    this.tvValuePayTime = tvValuePayTime;
    this.tvValuePayType = tvValuePayType;
    this.tvValueRemark = tvValueRemark;
    this.tvValueTotal = tvValueTotal;
    this.tvValueUnit = tvValueUnit;
    this.tvValueVersion = tvValueVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout parameters from a container and is
   * not attached anywhere; the caller places getRoot itself.
   */
  @NonNull
  public static ActivityOrderManageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise addView is called on
   * it.
   */
  @NonNull
  public static ActivityOrderManageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. A non-null parent still lets the
    // inflater build layout parameters for the root from the layout's attributes.
    View root = inflater.inflate(R.layout.activity_order_manage_detail, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. If bind then throws for a missing view, the root stays
      // added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderManageDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name below.
    int id;
    // A labeled block used as a forward jump. Each break skips the constructor call and lands at
    // the error report, with id still holding the view that was not found. Example: if both
    // tv_label_remark and tv_value_remark are absent, tv_label_remark is checked first, so it is
    // the one named in the message.
    missingId: {
      id = R.id.btn_contact_customer;
      // findChildViewById searches the root's descendants, and its generic result is cast to the
      // type of the local variable. A view with this id but of another class fails with a
      // ClassCastException instead of reaching the break.
      TextView btnContactCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnContactCustomer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_top_bar;
      ConstraintLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_label_count;
      TextView tvLabelCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCount == null) {
        break missingId;
      }

      id = R.id.tv_label_duration;
      TextView tvLabelDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDuration == null) {
        break missingId;
      }

      id = R.id.tv_label_model;
      TextView tvLabelModel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelModel == null) {
        break missingId;
      }

      id = R.id.tv_label_order_id;
      TextView tvLabelOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOrderId == null) {
        break missingId;
      }

      id = R.id.tv_label_pay_time;
      TextView tvLabelPayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPayTime == null) {
        break missingId;
      }

      id = R.id.tv_label_pay_type;
      TextView tvLabelPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPayType == null) {
        break missingId;
      }

      id = R.id.tv_label_remark;
      TextView tvLabelRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRemark == null) {
        break missingId;
      }

      id = R.id.tv_label_total;
      TextView tvLabelTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTotal == null) {
        break missingId;
      }

      id = R.id.tv_label_unit;
      TextView tvLabelUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelUnit == null) {
        break missingId;
      }

      id = R.id.tv_label_version;
      TextView tvLabelVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelVersion == null) {
        break missingId;
      }

      id = R.id.tv_summary_amount;
      TextView tvSummaryAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryAmount == null) {
        break missingId;
      }

      id = R.id.tv_summary_order_time;
      TextView tvSummaryOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_summary_status;
      TextView tvSummaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryStatus == null) {
        break missingId;
      }

      id = R.id.tv_summary_type;
      TextView tvSummaryType = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryType == null) {
        break missingId;
      }

      // tv_title is checked between the summary and value groups only because the lookups follow
      // the alphabetical order of the field names.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value_count;
      TextView tvValueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvValueCount == null) {
        break missingId;
      }

      id = R.id.tv_value_duration;
      TextView tvValueDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvValueDuration == null) {
        break missingId;
      }

      id = R.id.tv_value_model;
      TextView tvValueModel = ViewBindings.findChildViewById(rootView, id);
      if (tvValueModel == null) {
        break missingId;
      }

      id = R.id.tv_value_order_id;
      TextView tvValueOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvValueOrderId == null) {
        break missingId;
      }

      id = R.id.tv_value_pay_time;
      TextView tvValuePayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvValuePayTime == null) {
        break missingId;
      }

      id = R.id.tv_value_pay_type;
      TextView tvValuePayType = ViewBindings.findChildViewById(rootView, id);
      if (tvValuePayType == null) {
        break missingId;
      }

      id = R.id.tv_value_remark;
      TextView tvValueRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvValueRemark == null) {
        break missingId;
      }

      id = R.id.tv_value_total;
      TextView tvValueTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvValueTotal == null) {
        break missingId;
      }

      id = R.id.tv_value_unit;
      TextView tvValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvValueUnit == null) {
        break missingId;
      }

      id = R.id.tv_value_version;
      TextView tvValueVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvValueVersion == null) {
        break missingId;
      }

      // The lookups above check only the children, not the class of the root. A root of another
      // type fails here with a ClassCastException after every lookup has succeeded.
      return new ActivityOrderManageDetailBinding((ConstraintLayout) rootView, btnContactCustomer,
          ivBack, layoutTopBar, scrollContent, tvLabelCount, tvLabelDuration, tvLabelModel,
          tvLabelOrderId, tvLabelPayTime, tvLabelPayType, tvLabelRemark, tvLabelTotal, tvLabelUnit,
          tvLabelVersion, tvSummaryAmount, tvSummaryOrderTime, tvSummaryStatus, tvSummaryType,
          tvTitle, tvValueCount, tvValueDuration, tvValueModel, tvValueOrderId, tvValuePayTime,
          tvValuePayType, tvValueRemark, tvValueTotal, tvValueUnit, tvValueVersion);
    }
    // Turns the id set just before the break into its package:id/name resource string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind and both inflate methods declare nothing. A layout that
    // lacks a required view fails at its first bind rather than later, when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
