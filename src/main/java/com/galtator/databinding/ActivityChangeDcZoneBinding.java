/*
 * Holds typed references to the views of the activity_change_dc_zone layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which looks up each required child by id in a
 * fixed order and hands them all to the private constructor, so a binding exists only when every
 * view was found. The first absent view stops the lookup and is reported by resource name in a
 * NullPointerException, and every reference stays fixed once the binding is built.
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
 * Typed handles to activity_change_dc_zone, the change-zone screen.
 */
public final class ActivityChangeDcZoneBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so a root of any other
   * type fails with ClassCastException before any child lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included title bar, built from the view found under R.id.appbar rather
   * than the raw view itself.
   */
  @NonNull
  public final CommonTitleLayoutBinding appbar;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvZone;

  @NonNull
  public final TextView tvChoose;

  /**
   * Typed only as View, so callers must cast it themselves to use anything beyond plain View
   * methods.
   */
  @NonNull
  public final View clTarget;

  @NonNull
  public final TextView tvTargetZone;

  @NonNull
  public final ImageView ivStock;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private, so bind is the only way to get an instance, and it reaches this call only after every
   * lookup succeeded.
   */
  private ActivityChangeDcZoneBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleLayoutBinding appbar, @NonNull ImageView ivIcon, @NonNull TextView tvName, @NonNull TextView tvId, @NonNull TextView tvZone, @NonNull TextView tvChoose, @NonNull View clTarget, @NonNull TextView tvTargetZone, @NonNull ImageView ivStock, @NonNull TextView tvStock, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvId = tvId;
    this.tvZone = tvZone;
    this.tvChoose = tvChoose;
    this.clTarget = clTarget;
    this.tvTargetZone = tvTargetZone;
    this.ivStock = ivStock;
    this.tvStock = tvStock;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeDcZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeDcZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root by hand, so bind always receives the
    // layout's own root while parent still supplies layout params; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_change_dc_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeDcZoneBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as appbar is found, so a later missing view throws and
      // this nested binding is discarded.
      CommonTitleLayoutBinding binding_appbar = CommonTitleLayoutBinding.bind(appbar);
      id = R.id.iv_icon;
      // The typed assignment casts the found view, so if iv_icon becomes another widget type this
      // throws ClassCastException instead of taking the missing-view path.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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
      id = R.id.tv_zone;
      TextView tvZone = ViewBindings.findChildViewById(rootView, id);
      if (tvZone == null) {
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
      id = R.id.tv_target_zone;
      TextView tvTargetZone = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetZone == null) {
        break missingId;
      }
      id = R.id.iv_stock;
      ImageView ivStock = ViewBindings.findChildViewById(rootView, id);
      if (ivStock == null) {
        break missingId;
      }
      id = R.id.tv_stock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ActivityChangeDcZoneBinding((LinearLayout) rootView, binding_appbar, ivIcon, tvName, tvId, tvZone, tvChoose, clTarget, tvTargetZone, ivStock, tvStock, tvConfirm);
    }
    // Example: with tv_name and tv_stock both absent, id still holds R.id.tv_name because checking
    // stops at the first miss, so only that entry is named, in the package:id/entry form
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
