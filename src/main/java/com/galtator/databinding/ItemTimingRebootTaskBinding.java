/*
 * Binds the item_timing_reboot_task layout, a ConstraintLayout holding a third-party SwitchButton
 * and three TextViews. Both inflate overloads create the tree from the layout resource and
 * delegate to bind. bind resolves each child by id in declaration order and throws on the first id
 * not found. The binding keeps only final references, so a caller holding it reads the switch and
 * text views without further lookups.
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

import com.kyleduo.switchbutton.SwitchButton;
import com.galtator.R;

public final class ItemTimingRebootTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The switch is a library widget rather than a platform one. The layout must use that same class
   * for this id, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwitchButton switchTaskEnabled;

  @NonNull
  public final TextView tvRepeatDays;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskTime;

  private ItemTimingRebootTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchButton switchTaskEnabled, @NonNull TextView tvRepeatDays,
      @NonNull TextView tvTaskName, @NonNull TextView tvTaskTime) {
    this.rootView = rootView;
    this.switchTaskEnabled = switchTaskEnabled;
    this.tvRepeatDays = tvRepeatDays;
    this.tvTaskName = tvTaskName;
    this.tvTaskTime = tvTaskTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimingRebootTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimingRebootTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false at inflate time. Adding to parent afterwards is what honours a
    // true attachToParent, which therefore needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_timing_reboot_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimingRebootTaskBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed lookup reports the missing view.
    int id;
    missingId: {
      id = R.id.switch_task_enabled;
      SwitchButton switchTaskEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchTaskEnabled == null) {
        break missingId;
      }

      id = R.id.tv_repeat_days;
      TextView tvRepeatDays = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatDays == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_time;
      TextView tvTaskTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTime == null) {
        break missingId;
      }

      return new ItemTimingRebootTaskBinding((ConstraintLayout) rootView, switchTaskEnabled,
          tvRepeatDays, tvTaskName, tvTaskTime);
    }
    // id still holds the failing lookup, so the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
