package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;
import com.galtator.pro.view.Toolbar;

/** Binds activity_timing_reboot_setting. All six views are required. */
public final class ActivityTimingRebootSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final CheckBox cbWeekdayAll;

  @NonNull
  public final LinearLayout llWeekdays;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final Toolbar title;

  @NonNull
  public final TextView tvSelectedDevices;

  private ActivityTimingRebootSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull CheckBox cbWeekdayAll,
      @NonNull LinearLayout llWeekdays, @NonNull TimePicker timePicker, @NonNull Toolbar title,
      @NonNull TextView tvSelectedDevices) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbWeekdayAll = cbWeekdayAll;
    this.llWeekdays = llWeekdays;
    this.timePicker = timePicker;
    this.title = title;
    this.tvSelectedDevices = tvSelectedDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimingRebootSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimingRebootSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_timing_reboot_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimingRebootSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_weekday_all;
      CheckBox cbWeekdayAll = ViewBindings.findChildViewById(rootView, id);
      if (cbWeekdayAll == null) {
        break missingId;
      }

      id = R.id.ll_weekdays;
      LinearLayout llWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (llWeekdays == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.title;
      Toolbar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_selected_devices;
      TextView tvSelectedDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDevices == null) {
        break missingId;
      }

      return new ActivityTimingRebootSettingBinding((LinearLayout) rootView, btnConfirm,
          cbWeekdayAll, llWeekdays, timePicker, title, tvSelectedDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
