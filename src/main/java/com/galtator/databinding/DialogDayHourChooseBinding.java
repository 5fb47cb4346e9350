/*
 * Inflates the dialog_day_hour_choose layout and holds its ConstraintLayout root with seven
 * children: an ImageView, a DisallowInterceptLinearLayout, three TextViews and two ItemWheelViews.
 * The two inflate overloads create the root and delegate to bind, the only route to the private
 * constructor. bind finds each child by ID in a fixed order and throws on the first one missing,
 * so all public fields are non-null once a binding exists.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.DisallowInterceptLinearLayout;
import cn.galtator.cloudphone.widget.ItemWheelView;

import com.galtator.R;

public final class DialogDayHourChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Held as the concrete DisallowInterceptLinearLayout type, so the value returned by the lookup
   * in bind is assigned to that type and callers can use its own methods without a cast.
   */
  @NonNull
  public final DisallowInterceptLinearLayout layWheel;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * wheel1 and wheel2 are separate views found by separate IDs. Nothing in this class decides what
   * either one shows.
   */
  @NonNull
  public final ItemWheelView wheel1;

  @NonNull
  public final ItemWheelView wheel2;

  private DialogDayHourChooseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull DisallowInterceptLinearLayout layWheel, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle, @NonNull ItemWheelView wheel1,
      @NonNull ItemWheelView wheel2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layWheel = layWheel;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.wheel1 = wheel1;
    this.wheel2 = wheel2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDayHourChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDayHourChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. Attaching is done by hand so both overloads follow one
    // path, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_day_hour_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDayHourChooseBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // There are seven lookups in declaration order. For example, if only wheel2 is missing, six
    // lookups succeed and the error names wheel2.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lay_wheel;
      DisallowInterceptLinearLayout layWheel = ViewBindings.findChildViewById(rootView, id);
      if (layWheel == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wheel1;
      ItemWheelView wheel1 = ViewBindings.findChildViewById(rootView, id);
      if (wheel1 == null) {
        break missingId;
      }

      id = R.id.wheel2;
      ItemWheelView wheel2 = ViewBindings.findChildViewById(rootView, id);
      if (wheel2 == null) {
        break missingId;
      }

      // Assigns every field at once from locals that exist only inside the labeled block. The root
      // cast throws if the layout's root is not a ConstraintLayout.
      return new DialogDayHourChooseBinding((ConstraintLayout) rootView, ivClose, layWheel,
          tvCancel, tvConfirm, tvTitle, wheel1, wheel2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
