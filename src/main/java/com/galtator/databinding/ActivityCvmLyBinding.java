/*
 * Holds typed references to the 43 views of the activity_cvm_ly layout and to its root, so callers
 * read fields instead of calling findViewById. Both inflate overloads inflate that layout and pass
 * the result to bind. bind looks up every required id under the root, stops at the first one that
 * is absent and throws with its name. Only when every lookup succeeds does it call the private
 * constructor, so instances come only from bind and each final field is set once and is never
 * null. The root itself must be a ConstraintLayout, because bind casts it.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;
import com.smart.play.api.SdkView;

/**
 * Bindings for activity_cvm_ly, the LingYi stream screen: the player view, the portrait and landscape nav bars and the pro-mode side bars.
 */
public final class ActivityCvmLyBinding implements ViewBinding {
  /**
   * The inflated layout root itself, which is the same view bind received, cast to
   * ConstraintLayout; getRoot hands it out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields come in pairs: a Land-suffixed view alongside one with no suffix or a Portrait
   * suffix, such as flBackLand and flBackPortrait, or tvDelay and tvDelayLand. bind requires both
   * members of every pair, so one inflated tree must carry both sets at the same time.
   */
  @NonNull
  public final FrameLayout flBackLand;

  @NonNull
  public final FrameLayout flBackPortrait;

  @NonNull
  public final FrameLayout flHomeLand;

  @NonNull
  public final FrameLayout flHomePortrait;

  /**
   * The lookup in bind is assigned to this type, so the view under fl_mute must be a LinearLayout
   * or a subclass, as must the one under fl_mute_land; otherwise bind fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final LinearLayout flMute;

  @NonNull
  public final LinearLayout flMuteLand;

  @NonNull
  public final FrameLayout flSidebarSwitch;

  @NonNull
  public final FrameLayout flTaskLand;

  @NonNull
  public final FrameLayout flTaskPortrait;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivMuteLand;

  @NonNull
  public final LinearLayoutCompat navBarLand;

  @NonNull
  public final LinearLayoutCompat navBarPortrait;

  @NonNull
  public final LinearLayoutCompat navBarProRight;

  @NonNull
  public final LinearLayoutCompat navBarProTop;

  @NonNull
  public final ConstraintLayout player;

  @NonNull
  public final LinearLayoutCompat proLandLeft;

  @NonNull
  public final LinearLayoutCompat proLandTop;

  /**
   * The field is typed SdkView from the imported SDK package, so the view under sdk_view must be
   * that class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SdkView sdkView;

  @NonNull
  public final TextView tvCommon;

  @NonNull
  public final TextView tvCommonLand;

  @NonNull
  public final TextView tvCutBoard;

  @NonNull
  public final TextView tvCutBoardLand;

  @NonNull
  public final TextView tvCvname;

  @NonNull
  public final TextView tvCvnameLand;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvDelayLand;

  @NonNull
  public final TextView tvLost;

  @NonNull
  public final TextView tvLostLand;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvMoreLand;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvMuteLand;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final TextView tvOutLand;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final TextView tvProLand;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvQualityLand;

  @NonNull
  public final TextView tvRestart;

  @NonNull
  public final TextView tvRestartLand;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvUploadLand;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null there. The parameters are positional and 24 of them share the TextView type,
   * so swapping two would still compile and would wire the wrong views.
   */
  private ActivityCvmLyBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flBackLand, @NonNull FrameLayout flBackPortrait, @NonNull FrameLayout flHomeLand, @NonNull FrameLayout flHomePortrait, @NonNull LinearLayout flMute, @NonNull LinearLayout flMuteLand, @NonNull FrameLayout flSidebarSwitch, @NonNull FrameLayout flTaskLand, @NonNull FrameLayout flTaskPortrait, @NonNull ImageView ivMute, @NonNull ImageView ivMuteLand, @NonNull LinearLayoutCompat navBarLand, @NonNull LinearLayoutCompat navBarPortrait, @NonNull LinearLayoutCompat navBarProRight, @NonNull LinearLayoutCompat navBarProTop, @NonNull ConstraintLayout player, @NonNull LinearLayoutCompat proLandLeft, @NonNull LinearLayoutCompat proLandTop, @NonNull SdkView sdkView, @NonNull TextView tvCommon, @NonNull TextView tvCommonLand, @NonNull TextView tvCutBoard, @NonNull TextView tvCutBoardLand, @NonNull TextView tvCvname, @NonNull TextView tvCvnameLand, @NonNull TextView tvDelay, @NonNull TextView tvDelayLand, @NonNull TextView tvLost, @NonNull TextView tvLostLand, @NonNull TextView tvMore, @NonNull TextView tvMoreLand, @NonNull TextView tvMute, @NonNull TextView tvMuteLand, @NonNull TextView tvOut, @NonNull TextView tvOutLand, @NonNull TextView tvPro, @NonNull TextView tvProLand, @NonNull TextView tvQuality, @NonNull TextView tvQualityLand, @NonNull TextView tvRestart, @NonNull TextView tvRestartLand, @NonNull TextView tvUpload, @NonNull TextView tvUploadLand) {
    this.rootView = rootView;
    this.flBackLand = flBackLand;
    this.flBackPortrait = flBackPortrait;
    this.flHomeLand = flHomeLand;
    this.flHomePortrait = flHomePortrait;
    this.flMute = flMute;
    this.flMuteLand = flMuteLand;
    this.flSidebarSwitch = flSidebarSwitch;
    this.flTaskLand = flTaskLand;
    this.flTaskPortrait = flTaskPortrait;
    this.ivMute = ivMute;
    this.ivMuteLand = ivMuteLand;
    this.navBarLand = navBarLand;
    this.navBarPortrait = navBarPortrait;
    this.navBarProRight = navBarProRight;
    this.navBarProTop = navBarProTop;
    this.player = player;
    this.proLandLeft = proLandLeft;
    this.proLandTop = proLandTop;
    this.sdkView = sdkView;
    this.tvCommon = tvCommon;
    this.tvCommonLand = tvCommonLand;
    this.tvCutBoard = tvCutBoard;
    this.tvCutBoardLand = tvCutBoardLand;
    this.tvCvname = tvCvname;
    this.tvCvnameLand = tvCvnameLand;
    this.tvDelay = tvDelay;
    this.tvDelayLand = tvDelayLand;
    this.tvLost = tvLost;
    this.tvLostLand = tvLostLand;
    this.tvMore = tvMore;
    this.tvMoreLand = tvMoreLand;
    this.tvMute = tvMute;
    this.tvMuteLand = tvMuteLand;
    this.tvOut = tvOut;
    this.tvOutLand = tvOutLand;
    this.tvPro = tvPro;
    this.tvProLand = tvProLand;
    this.tvQuality = tvQuality;
    this.tvQualityLand = tvQualityLand;
    this.tvRestart = tvRestart;
    this.tvRestartLand = tvRestartLand;
    this.tvUpload = tvUpload;
    this.tvUploadLand = tvUploadLand;
  }

  /**
   * The covariant return narrows ViewBinding's View to ConstraintLayout, so callers get the root's
   * real type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's layout_* attributes have no parent to build
   * LayoutParams from. Use the three-argument form when the future parent is known.
   */
  @NonNull
  public static ActivityCvmLyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so that it can build the root's LayoutParams. parent
   * must be non-null whenever attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ActivityCvmLyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here. With true, LayoutInflater.inflate returns parent instead of
    // the new view, and bind would then search and cast the wrong tree.
    View root = inflater.inflate(R.layout.activity_cvm_ly, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a required id is missing the exception is thrown
      // after the view is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCvmLyBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Every failed lookup leaves this block through break, and the block otherwise ends in return.
    // The code after the block therefore runs only when a view is missing.
    missingId: {
      // Lookups run in field order and stop at the first absence. For example, if both tv_delay
      // and tv_upload are missing, only tv_delay is reported.
      id = R.id.fl_back_land;
      // findChildViewById returns the matching view under rootView, or null if there is none. Its
      // generic result is assigned straight to the field type, so a view with the right id but an
      // incompatible class throws ClassCastException here.
      FrameLayout flBackLand = ViewBindings.findChildViewById(rootView, id);
      if (flBackLand == null) {
        break missingId;
      }
      id = R.id.fl_back_portrait;
      FrameLayout flBackPortrait = ViewBindings.findChildViewById(rootView, id);
      if (flBackPortrait == null) {
        break missingId;
      }
      id = R.id.fl_home_land;
      FrameLayout flHomeLand = ViewBindings.findChildViewById(rootView, id);
      if (flHomeLand == null) {
        break missingId;
      }
      id = R.id.fl_home_portrait;
      FrameLayout flHomePortrait = ViewBindings.findChildViewById(rootView, id);
      if (flHomePortrait == null) {
        break missingId;
      }
      id = R.id.fl_mute;
      LinearLayout flMute = ViewBindings.findChildViewById(rootView, id);
      if (flMute == null) {
        break missingId;
      }
      id = R.id.fl_mute_land;
      LinearLayout flMuteLand = ViewBindings.findChildViewById(rootView, id);
      if (flMuteLand == null) {
        break missingId;
      }
      id = R.id.fl_sidebar_switch;
      FrameLayout flSidebarSwitch = ViewBindings.findChildViewById(rootView, id);
      if (flSidebarSwitch == null) {
        break missingId;
      }
      id = R.id.fl_task_land;
      FrameLayout flTaskLand = ViewBindings.findChildViewById(rootView, id);
      if (flTaskLand == null) {
        break missingId;
      }
      id = R.id.fl_task_portrait;
      FrameLayout flTaskPortrait = ViewBindings.findChildViewById(rootView, id);
      if (flTaskPortrait == null) {
        break missingId;
      }
      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }
      id = R.id.iv_mute_land;
      ImageView ivMuteLand = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteLand == null) {
        break missingId;
      }
      id = R.id.nav_bar_land;
      LinearLayoutCompat navBarLand = ViewBindings.findChildViewById(rootView, id);
      if (navBarLand == null) {
        break missingId;
      }
      id = R.id.nav_bar_portrait;
      LinearLayoutCompat navBarPortrait = ViewBindings.findChildViewById(rootView, id);
      if (navBarPortrait == null) {
        break missingId;
      }
      id = R.id.nav_bar_pro_right;
      LinearLayoutCompat navBarProRight = ViewBindings.findChildViewById(rootView, id);
      if (navBarProRight == null) {
        break missingId;
      }
      id = R.id.nav_bar_pro_top;
      LinearLayoutCompat navBarProTop = ViewBindings.findChildViewById(rootView, id);
      if (navBarProTop == null) {
        break missingId;
      }
      id = R.id.player;
      ConstraintLayout player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }
      id = R.id.pro_land_left;
      LinearLayoutCompat proLandLeft = ViewBindings.findChildViewById(rootView, id);
      if (proLandLeft == null) {
        break missingId;
      }
      id = R.id.pro_land_top;
      LinearLayoutCompat proLandTop = ViewBindings.findChildViewById(rootView, id);
      if (proLandTop == null) {
        break missingId;
      }
      id = R.id.sdk_view;
      SdkView sdkView = ViewBindings.findChildViewById(rootView, id);
      if (sdkView == null) {
        break missingId;
      }
      id = R.id.tv_common;
      TextView tvCommon = ViewBindings.findChildViewById(rootView, id);
      if (tvCommon == null) {
        break missingId;
      }
      id = R.id.tv_common_land;
      TextView tvCommonLand = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonLand == null) {
        break missingId;
      }
      id = R.id.tv_cut_board;
      TextView tvCutBoard = ViewBindings.findChildViewById(rootView, id);
      if (tvCutBoard == null) {
        break missingId;
      }
      id = R.id.tv_cut_board_land;
      TextView tvCutBoardLand = ViewBindings.findChildViewById(rootView, id);
      if (tvCutBoardLand == null) {
        break missingId;
      }
      id = R.id.tv_cvname;
      TextView tvCvname = ViewBindings.findChildViewById(rootView, id);
      if (tvCvname == null) {
        break missingId;
      }
      id = R.id.tv_cvname_land;
      TextView tvCvnameLand = ViewBindings.findChildViewById(rootView, id);
      if (tvCvnameLand == null) {
        break missingId;
      }
      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }
      id = R.id.tv_delay_land;
      TextView tvDelayLand = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayLand == null) {
        break missingId;
      }
      id = R.id.tv_lost;
      TextView tvLost = ViewBindings.findChildViewById(rootView, id);
      if (tvLost == null) {
        break missingId;
      }
      id = R.id.tv_lost_land;
      TextView tvLostLand = ViewBindings.findChildViewById(rootView, id);
      if (tvLostLand == null) {
        break missingId;
      }
      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }
      id = R.id.tv_more_land;
      TextView tvMoreLand = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreLand == null) {
        break missingId;
      }
      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }
      id = R.id.tv_mute_land;
      TextView tvMuteLand = ViewBindings.findChildViewById(rootView, id);
      if (tvMuteLand == null) {
        break missingId;
      }
      id = R.id.tv_out;
      TextView tvOut = ViewBindings.findChildViewById(rootView, id);
      if (tvOut == null) {
        break missingId;
      }
      id = R.id.tv_out_land;
      TextView tvOutLand = ViewBindings.findChildViewById(rootView, id);
      if (tvOutLand == null) {
        break missingId;
      }
      id = R.id.tv_pro;
      TextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }
      id = R.id.tv_pro_land;
      TextView tvProLand = ViewBindings.findChildViewById(rootView, id);
      if (tvProLand == null) {
        break missingId;
      }
      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }
      id = R.id.tv_quality_land;
      TextView tvQualityLand = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityLand == null) {
        break missingId;
      }
      id = R.id.tv_restart;
      TextView tvRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvRestart == null) {
        break missingId;
      }
      id = R.id.tv_restart_land;
      TextView tvRestartLand = ViewBindings.findChildViewById(rootView, id);
      if (tvRestartLand == null) {
        break missingId;
      }
      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }
      id = R.id.tv_upload_land;
      TextView tvUploadLand = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadLand == null) {
        break missingId;
      }

      // Reached only when all 43 lookups found a view. The cast requires the layout root to be a
      // ConstraintLayout. The argument order must match the constructor's parameter list exactly.
      return new ActivityCvmLyBinding((ConstraintLayout) rootView, flBackLand, flBackPortrait, flHomeLand, flHomePortrait, flMute, flMuteLand, flSidebarSwitch, flTaskLand, flTaskPortrait, ivMute, ivMuteLand, navBarLand, navBarPortrait, navBarProRight, navBarProTop, player, proLandLeft, proLandTop, sdkView, tvCommon, tvCommonLand, tvCutBoard, tvCutBoardLand, tvCvname, tvCvnameLand, tvDelay, tvDelayLand, tvLost, tvLostLand, tvMore, tvMoreLand, tvMute, tvMuteLand, tvOut, tvOutLand, tvPro, tvProLand, tvQuality, tvQualityLand, tvRestart, tvRestartLand, tvUpload, tvUploadLand);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a
    // missing tv_delay gives a name ending in id/tv_delay, so the message is readable without a
    // resource table.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException, so code that wants to handle a missing view
    // has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
