/*
 * Wraps the view tree inflated from the activity_cvm_tencent layout in one object that exposes
 * each required child view as a typed final field. The inflate overloads build the tree and pass
 * its root to bind. bind looks up every id in a fixed order, stops at the first one it cannot
 * find, and throws with that id's resource name. When every lookup succeeds, bind hands the views
 * to the private constructor, so a returned instance never holds a null field. The performanceView
 * slot holds a nested binding built from a child view, not a raw view.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import org.webrtc.SurfaceViewRenderer;

/**
 * Implements ViewBinding so callers reach the root through getRoot. An instance only refers to
 * views that live in the tree given to bind, so keeping an instance keeps that whole tree
 * reachable.
 */
public final class ActivityCvmTencentBinding implements ViewBinding {
  /**
   * Root of the bound tree, reached only through getRoot. It is always a ConstraintLayout because
   * bind casts the incoming root to that type before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtKeyboard;

  /**
   * Most fields come in pairs: a base name and a Land variant. bind requires both members of each
   * pair in the same tree, so both sets of controls exist at once rather than one per layout
   * variant.
   */
  @NonNull
  public final FrameLayout flBackLand;

  @NonNull
  public final FrameLayout flBackPortrait;

  @NonNull
  public final FrameLayout flCommon;

  @NonNull
  public final FrameLayout flCommonLand;

  @NonNull
  public final FrameLayout flCutLand;

  @NonNull
  public final FrameLayout flHomeLand;

  @NonNull
  public final FrameLayout flHomePortrait;

  @NonNull
  public final FrameLayout flLostper;

  @NonNull
  public final FrameLayout flLostperLand;

  @NonNull
  public final FrameLayout flMs;

  @NonNull
  public final FrameLayout flMsLand;

  /**
   * Declared as LinearLayout despite its prefix. The view under fl_mute must be a LinearLayout or
   * a subclass, or the typed lookup in bind throws.
   */
  @NonNull
  public final LinearLayout flMute;

  @NonNull
  public final LinearLayout flMuteLand;

  @NonNull
  public final FrameLayout flName;

  @NonNull
  public final FrameLayout flNameLand;

  @NonNull
  public final FrameLayout flPro;

  @NonNull
  public final FrameLayout flProLand;

  @NonNull
  public final FrameLayout flQuality;

  @NonNull
  public final FrameLayout flQualityLand;

  @NonNull
  public final FrameLayout flTaskLand;

  @NonNull
  public final FrameLayout flTaskPortrait;

  @NonNull
  public final FrameLayout flUpload;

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

  /**
   * Holds the nested binding for the child with id performanceView. The children of that included
   * layout are reached through this object, not through a raw View.
   */
  @NonNull
  public final PerformanceParamsViewBinding performanceView;

  /**
   * A child ConstraintLayout found by id, separate from rootView. bind matches it among the root's
   * descendants, not against the root itself.
   */
  @NonNull
  public final ConstraintLayout player;

  @NonNull
  public final LinearLayoutCompat proLandLeft;

  @NonNull
  public final LinearLayoutCompat proLandTop;

  /**
   * Video surface class from the WebRTC library. bind only locates it; nothing in this class
   * initialises or releases it, so that stays with the code that uses the binding.
   */
  @NonNull
  public final SurfaceViewRenderer sdkView;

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
   * Private, so bind is the only way to create an instance. bind calls it only after every lookup
   * returned non-null, which is what backs the NonNull marks on the fields. Arguments must stay in
   * the same order as the fields: many neighbouring parameters share a type, and a swap would
   * still compile.
   */
  private ActivityCvmTencentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtKeyboard, @NonNull FrameLayout flBackLand,
      @NonNull FrameLayout flBackPortrait, @NonNull FrameLayout flCommon,
      @NonNull FrameLayout flCommonLand, @NonNull FrameLayout flCutLand,
      @NonNull FrameLayout flHomeLand, @NonNull FrameLayout flHomePortrait,
      @NonNull FrameLayout flLostper, @NonNull FrameLayout flLostperLand, @NonNull FrameLayout flMs,
      @NonNull FrameLayout flMsLand, @NonNull LinearLayout flMute,
      @NonNull LinearLayout flMuteLand, @NonNull FrameLayout flName, @NonNull FrameLayout flNameLand,
      @NonNull FrameLayout flPro, @NonNull FrameLayout flProLand, @NonNull FrameLayout flQuality,
      @NonNull FrameLayout flQualityLand, @NonNull FrameLayout flTaskLand,
      @NonNull FrameLayout flTaskPortrait, @NonNull FrameLayout flUpload, @NonNull ImageView ivMute,
      @NonNull ImageView ivMuteLand, @NonNull LinearLayoutCompat navBarLand,
      @NonNull LinearLayoutCompat navBarPortrait, @NonNull LinearLayoutCompat navBarProRight,
      @NonNull LinearLayoutCompat navBarProTop,
      @NonNull PerformanceParamsViewBinding performanceView, @NonNull ConstraintLayout player,
      @NonNull LinearLayoutCompat proLandLeft, @NonNull LinearLayoutCompat proLandTop,
      @NonNull SurfaceViewRenderer sdkView, @NonNull TextView tvCommon,
      @NonNull TextView tvCommonLand, @NonNull TextView tvCutBoard,
      @NonNull TextView tvCutBoardLand, @NonNull TextView tvCvname,
      @NonNull TextView tvCvnameLand, @NonNull TextView tvDelay, @NonNull TextView tvDelayLand,
      @NonNull TextView tvLost, @NonNull TextView tvLostLand, @NonNull TextView tvMore,
      @NonNull TextView tvMoreLand, @NonNull TextView tvMute, @NonNull TextView tvMuteLand,
      @NonNull TextView tvOut, @NonNull TextView tvOutLand, @NonNull TextView tvPro,
      @NonNull TextView tvProLand, @NonNull TextView tvQuality, @NonNull TextView tvQualityLand,
      @NonNull TextView tvRestart, @NonNull TextView tvRestartLand, @NonNull TextView tvUpload,
      @NonNull TextView tvUploadLand) {
    // Plain reference assignments: the binding and the view tree share the same view objects, so
    // any change made through a field shows in the live tree.
    this.rootView = rootView;
    this.edtKeyboard = edtKeyboard;
    this.flBackLand = flBackLand;
    this.flBackPortrait = flBackPortrait;
    this.flCommon = flCommon;
    this.flCommonLand = flCommonLand;
    this.flCutLand = flCutLand;
    this.flHomeLand = flHomeLand;
    this.flHomePortrait = flHomePortrait;
    this.flLostper = flLostper;
    this.flLostperLand = flLostperLand;
    this.flMs = flMs;
    this.flMsLand = flMsLand;
    this.flMute = flMute;
    this.flMuteLand = flMuteLand;
    this.flName = flName;
    this.flNameLand = flNameLand;
    this.flPro = flPro;
    this.flProLand = flProLand;
    this.flQuality = flQuality;
    this.flQualityLand = flQualityLand;
    this.flTaskLand = flTaskLand;
    this.flTaskPortrait = flTaskPortrait;
    this.flUpload = flUpload;
    this.ivMute = ivMute;
    this.ivMuteLand = ivMuteLand;
    this.navBarLand = navBarLand;
    this.navBarPortrait = navBarPortrait;
    this.navBarProRight = navBarProRight;
    this.navBarProTop = navBarProTop;
    this.performanceView = performanceView;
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
   * Returns the root object passed to bind, typed as ConstraintLayout through a covariant override
   * of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. This is
   * equivalent to the three-argument form called with null and false.
   */
  @NonNull
  public static ActivityCvmTencentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCvmTencentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make LayoutInflater return parent instead of the inflated layout.
    // That is why this call always passes false and any attaching happens by hand below. A
    // non-null parent is still used to create layout params for the root.
    View root = inflater.inflate(R.layout.activity_cvm_tencent, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    // With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. If a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree, for example one inflated elsewhere. rootView must be
   * a ConstraintLayout, or the cast before construction throws ClassCastException. Every listed id
   * must be found beneath it, with a matching view type.
   */
  @NonNull
  public static ActivityCvmTencentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view, with id holding the missing view's id.
    int id;
    // Labelled block used as a jump target. Success returns from inside the block. Any break skips
    // past the return to the exception code that follows the block.
    missingId: {
      // Lookups run in field order, so only the first missing id is reported. For example, with
      // fl_ms and tv_lost both absent, the error names fl_ms and tv_lost is never checked.
      id = R.id.edt_keyboard;
      // findChildViewById searches below the root for the id and returns null when nothing
      // matches. The result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException instead of taking the break.
      EditText edtKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (edtKeyboard == null) {
        break missingId;
      }

      id = R.id.fl_back_land;
      FrameLayout flBackLand = ViewBindings.findChildViewById(rootView, id);
      if (flBackLand == null) {
        break missingId;
      }

      id = R.id.fl_back_portrait;
      FrameLayout flBackPortrait = ViewBindings.findChildViewById(rootView, id);
      if (flBackPortrait == null) {
        break missingId;
      }

      id = R.id.fl_common;
      FrameLayout flCommon = ViewBindings.findChildViewById(rootView, id);
      if (flCommon == null) {
        break missingId;
      }

      id = R.id.fl_common_land;
      FrameLayout flCommonLand = ViewBindings.findChildViewById(rootView, id);
      if (flCommonLand == null) {
        break missingId;
      }

      id = R.id.fl_cut_land;
      FrameLayout flCutLand = ViewBindings.findChildViewById(rootView, id);
      if (flCutLand == null) {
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

      id = R.id.fl_lostper;
      FrameLayout flLostper = ViewBindings.findChildViewById(rootView, id);
      if (flLostper == null) {
        break missingId;
      }

      id = R.id.fl_lostper_land;
      FrameLayout flLostperLand = ViewBindings.findChildViewById(rootView, id);
      if (flLostperLand == null) {
        break missingId;
      }

      id = R.id.fl_ms;
      FrameLayout flMs = ViewBindings.findChildViewById(rootView, id);
      if (flMs == null) {
        break missingId;
      }

      id = R.id.fl_ms_land;
      FrameLayout flMsLand = ViewBindings.findChildViewById(rootView, id);
      if (flMsLand == null) {
        break missingId;
      }

      id = R.id.fl_mute;
      // The lookup is typed as LinearLayout to match the field. A FrameLayout under fl_mute would
      // fail the cast rather than the null check.
      LinearLayout flMute = ViewBindings.findChildViewById(rootView, id);
      if (flMute == null) {
        break missingId;
      }

      id = R.id.fl_mute_land;
      LinearLayout flMuteLand = ViewBindings.findChildViewById(rootView, id);
      if (flMuteLand == null) {
        break missingId;
      }

      id = R.id.fl_name;
      FrameLayout flName = ViewBindings.findChildViewById(rootView, id);
      if (flName == null) {
        break missingId;
      }

      id = R.id.fl_name_land;
      FrameLayout flNameLand = ViewBindings.findChildViewById(rootView, id);
      if (flNameLand == null) {
        break missingId;
      }

      id = R.id.fl_pro;
      FrameLayout flPro = ViewBindings.findChildViewById(rootView, id);
      if (flPro == null) {
        break missingId;
      }

      id = R.id.fl_pro_land;
      FrameLayout flProLand = ViewBindings.findChildViewById(rootView, id);
      if (flProLand == null) {
        break missingId;
      }

      id = R.id.fl_quality;
      FrameLayout flQuality = ViewBindings.findChildViewById(rootView, id);
      if (flQuality == null) {
        break missingId;
      }

      id = R.id.fl_quality_land;
      FrameLayout flQualityLand = ViewBindings.findChildViewById(rootView, id);
      if (flQualityLand == null) {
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

      id = R.id.fl_upload;
      FrameLayout flUpload = ViewBindings.findChildViewById(rootView, id);
      if (flUpload == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      // Requires an ImageView or subclass under iv_mute; the paired iv_mute_land lookup that
      // follows has the same requirement.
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

      // Found as a plain View because it only anchors the nested binding built next. This null
      // check covers the anchor's own presence, not the views inside it.
      id = R.id.performanceView;
      View performanceView = ViewBindings.findChildViewById(rootView, id);
      if (performanceView == null) {
        break missingId;
      }
      // The children of the included layout are resolved by PerformanceParamsViewBinding.bind. The
      // resulting binding, not the View, is what goes to the constructor.
      PerformanceParamsViewBinding binding_performanceView = PerformanceParamsViewBinding.bind(performanceView);

      id = R.id.player;
      ConstraintLayout player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.proLandLeft;
      LinearLayoutCompat proLandLeft = ViewBindings.findChildViewById(rootView, id);
      if (proLandLeft == null) {
        break missingId;
      }

      id = R.id.proLandTop;
      LinearLayoutCompat proLandTop = ViewBindings.findChildViewById(rootView, id);
      if (proLandTop == null) {
        break missingId;
      }

      id = R.id.sdk_view;
      // The view under sdk_view must be a SurfaceViewRenderer or a subclass for this assignment to
      // succeed.
      SurfaceViewRenderer sdkView = ViewBindings.findChildViewById(rootView, id);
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

      // Same pattern as above: the base view is checked first, then its Land partner right after
      // it.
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

      // Last lookup. Getting past it means every required view exists, so the constructor call
      // below receives no nulls.
      id = R.id.tv_upload_land;
      TextView tvUploadLand = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadLand == null) {
        break missingId;
      }

      // The root cast happens only here, after all child lookups. A root of the wrong type
      // therefore fails only once every child has been found.
      return new ActivityCvmTencentBinding((ConstraintLayout) rootView, edtKeyboard, flBackLand,
          flBackPortrait, flCommon, flCommonLand, flCutLand, flHomeLand, flHomePortrait, flLostper,
          flLostperLand, flMs, flMsLand, flMute, flMuteLand, flName, flNameLand, flPro, flProLand,
          flQuality, flQualityLand, flTaskLand, flTaskPortrait, flUpload, ivMute, ivMuteLand,
          navBarLand, navBarPortrait, navBarProRight, navBarProTop, binding_performanceView, player,
          proLandLeft, proLandTop, sdkView, tvCommon, tvCommonLand, tvCutBoard, tvCutBoardLand,
          tvCvname, tvCvnameLand, tvDelay, tvDelayLand, tvLost, tvLostLand, tvMore, tvMoreLand,
          tvMute, tvMuteLand, tvOut, tvOutLand, tvPro, tvProLand, tvQuality, tvQualityLand,
          tvRestart, tvRestartLand, tvUpload, tvUploadLand);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name (package, type and entry), so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. The message reads "Missing required view with ID: " followed
    // by the name of the first id not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
