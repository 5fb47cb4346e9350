/*
 * Wraps the activity_float_ball_setting tree in typed fields. bind checks three ids in order, and
 * builds a nested CommonTitleLayoutBinding for the view under title before it checks the switch
 * and the seek bar.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Binds activity_float_ball_setting: the title bar, the hide-ball switch and the transparency slider.
 */
public final class ActivityFloatBallSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but the binding of the view found under R.id.title, so the views inside that
   * included layout are reached through this nested object.
   */
  @NonNull
  public final CommonTitleLayoutBinding title;

  @NonNull
  public final SwitchCompat swHideBall;

  @NonNull
  public final SeekBar sbAlpha;

  private ActivityFloatBallSettingBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleLayoutBinding title, @NonNull SwitchCompat swHideBall, @NonNull SeekBar sbAlpha) {
    this.rootView = rootView;
    this.title = title;
    this.swHideBall = swHideBall;
    this.sbAlpha = sbAlpha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatBallSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatBallSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the new root for bind rather than parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_float_ball_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatBallSettingBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block. The throw below then reports the id that was
    // being looked up.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested bind runs as soon as the title view is found, before sw_hide_ball and sb_alpha
      // are checked. Any failure inside it therefore surfaces from this call ahead of those later
      // checks.
      CommonTitleLayoutBinding binding_title = CommonTitleLayoutBinding.bind(title);

      id = R.id.sw_hide_ball;
      SwitchCompat swHideBall = ViewBindings.findChildViewById(rootView, id);
      if (swHideBall == null) {
        break missingId;
      }

      id = R.id.sb_alpha;
      SeekBar sbAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbAlpha == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityFloatBallSettingBinding((LinearLayout) rootView, binding_title, swHideBall, sbAlpha);
    }
    // For example, a missing sb_alpha leaves id at R.id.sb_alpha, and the message ends in
    // id/sb_alpha.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
