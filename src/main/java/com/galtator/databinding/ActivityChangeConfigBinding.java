/*
 * Holds typed references to the children of activity_change_config. inflate inflates the layout
 * unattached, adds it to a parent on request and calls bind, which finds each child by id in
 * order, wraps the appbar child in the title bar's binding and passes everything to the private
 * constructor; the first id not found ends in a NullPointerException that names it.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

/**
 * Typed handles to activity_change_config, the change-configuration screen.
 */
public final class ActivityChangeConfigBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the layout root to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built in bind from the view with id appbar.
   */
  @NonNull
  public final CommonTitleLayoutBinding appbar;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvAvgPrice;

  /**
   * Bound from tv_avg_price_2; the field name drops the underscore before the digit.
   */
  @NonNull
  public final TextView tvAvgPrice2;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvChoose;

  /**
   * The only child typed as plain View, so bind accepts any view class under cl_target.
   */
  @NonNull
  public final View clTarget;

  @NonNull
  public final TextView tvTargetConfig;

  @NonNull
  public final TextView tvTargetDesc;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private and called only by bind, once every lookup has succeeded, so no field is null.
   */
  private ActivityChangeConfigBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleLayoutBinding appbar, @NonNull ImageView ivIcon, @NonNull ImageView ivLogo, @NonNull TextView tvName, @NonNull TextView tvId, @NonNull TextView tvAvgPrice, @NonNull TextView tvAvgPrice2, @NonNull TextView tvDesc, @NonNull TextView tvChoose, @NonNull View clTarget, @NonNull TextView tvTargetConfig, @NonNull TextView tvTargetDesc, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ivIcon = ivIcon;
    this.ivLogo = ivLogo;
    this.tvName = tvName;
    this.tvId = tvId;
    this.tvAvgPrice = tvAvgPrice;
    this.tvAvgPrice2 = tvAvgPrice2;
    this.tvDesc = tvDesc;
    this.tvChoose = tvChoose;
    this.clTarget = clTarget;
    this.tvTargetConfig = tvTargetConfig;
    this.tvTargetDesc = tvTargetDesc;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here; attaching is done by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a LinearLayout whose descendants include every id looked up below.
   */
  @NonNull
  public static ActivityChangeConfigBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Built straight after its lookup, so it exists even when a later id turns out missing and
      // the whole bind fails.
      CommonTitleLayoutBinding binding_appbar = CommonTitleLayoutBinding.bind(appbar);
      id = R.id.iv_icon;
      // Assigning the lookup to ImageView makes a view of another class under iv_icon throw
      // ClassCastException, not break out.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }
      id = R.id.tv_avg_price;
      TextView tvAvgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPrice == null) {
        break missingId;
      }
      id = R.id.tv_avg_price_2;
      TextView tvAvgPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPrice2 == null) {
        break missingId;
      }
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }
      id = R.id.tv_choose;
      TextView tvChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvChoose == null) {
        break missingId;
      }
      id = R.id.cl_target;
      View clTarget = ViewBindings.findChildViewById(rootView, id);
      if (clTarget == null) {
        break missingId;
      }
      id = R.id.tv_target_config;
      TextView tvTargetConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetConfig == null) {
        break missingId;
      }
      id = R.id.tv_target_desc;
      TextView tvTargetDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetDesc == null) {
        break missingId;
      }
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new ActivityChangeConfigBinding((LinearLayout) rootView, binding_appbar, ivIcon, ivLogo, tvName, tvId, tvAvgPrice, tvAvgPrice2, tvDesc, tvChoose, clTarget, tvTargetConfig, tvTargetDesc, tvConfirm);
    }
    // getResourceName gives the full name, e.g. com.galtator:id/tv_confirm, so the message shows
    // the id's name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
