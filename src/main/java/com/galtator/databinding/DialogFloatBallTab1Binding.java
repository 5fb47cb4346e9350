/*
 * Holds typed references to the views of the dialog_float_ball_tab1 layout, so callers can reach
 * each widget without repeated lookups. Both inflate methods build the view tree from that layout
 * and hand its root to bind. bind looks up each child id in a fixed order and passes the results
 * to the private constructor. A child view marked @NonNull must exist under the root, or bind
 * throws and names the first missing id. A view marked @Nullable is kept as null when it is
 * absent. After construction the instance exposes only final fields and the root, so it keeps no
 * state beyond these references.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.galtator.R;

/**
 * Implements ViewBinding, so getRoot returns the layout's top ConstraintLayout. Each field is
 * final and set once in the constructor, so an instance never changes which views it points to.
 */
public final class DialogFloatBallTab1Binding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout. It is private and is reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required field: bind throws if R.id.btn_audio is absent, so this is never null on a
   * constructed instance.
   */
  @NonNull
  public final AppCompatButton btnAudio;

  @NonNull
  public final SwitchButton cameraButton;

  /**
   * Optional field: bind stores whatever the lookup returns without a null check. It is null when
   * the layout lacks camera_text, so callers must check it before use.
   */
  @Nullable
  public final TextView cameraText;

  /**
   * Typed as plain View, so callers get only the View methods unless they cast it.
   */
  @NonNull
  public final View cameraView;

  /**
   * A child ConstraintLayout found by its own id. It is a different object from rootView, because
   * the lookup searches below the root and never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SwitchButton gravitySensorButton;

  @NonNull
  public final View gravitySensorView;

  /**
   * Optional, like every numbered image view from imageView10 through imageView9. Any of them may
   * be null, because bind accepts a missing id for each.
   */
  @Nullable
  public final ImageView imageView10;

  @Nullable
  public final ImageView imageView11;

  @Nullable
  public final ImageView imageView12;

  @Nullable
  public final ImageView imageView13;

  @Nullable
  public final ImageView imageView14;

  @Nullable
  public final ImageView imageView2;

  @Nullable
  public final ImageView imageView3;

  @Nullable
  public final ImageView imageView4;

  @Nullable
  public final ImageView imageView5;

  @Nullable
  public final ImageView imageView6;

  @Nullable
  public final ImageView imageView7;

  @Nullable
  public final ImageView imageView8;

  @Nullable
  public final ImageView imageView9;

  /**
   * Required: bind breaks out with R.id.imageView_shaker if this lookup returns null.
   */
  @NonNull
  public final ImageView imageViewShaker;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBack2;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLost;

  /**
   * Optional, unlike layNext, which bind requires. Code that touches this one must allow for null.
   */
  @Nullable
  public final ImageView ivNext;

  @Nullable
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivRtt;

  /**
   * Optional, while layUpload is required. Any click or visibility change on this view needs a
   * null check first.
   */
  @Nullable
  public final ImageView ivUpload;

  /**
   * Typed as LinearLayoutCompat. If the layout puts another class under this id, bind fails with
   * ClassCastException at the assignment rather than storing null.
   */
  @NonNull
  public final LinearLayoutCompat lay2;

  @NonNull
  public final LinearLayoutCompat lay3;

  @NonNull
  public final LinearLayoutCompat lay4;

  @NonNull
  public final ConstraintLayout layFullscreen;

  @NonNull
  public final ConstraintLayout layLocalScreenshot;

  @NonNull
  public final ConstraintLayout layLtt;

  @NonNull
  public final ConstraintLayout layMain;

  @NonNull
  public final ConstraintLayout layNext;

  @NonNull
  public final ConstraintLayout layPaste;

  @NonNull
  public final ConstraintLayout layPermission;

  @NonNull
  public final ConstraintLayout layPrevious;

  @NonNull
  public final ConstraintLayout layQuality;

  @NonNull
  public final ConstraintLayout layQualityLevel;

  @NonNull
  public final ConstraintLayout layRtt;

  @NonNull
  public final ConstraintLayout layScreenshot;

  @NonNull
  public final ConstraintLayout layShaker;

  @NonNull
  public final LinearLayoutCompat layTitle;

  @NonNull
  public final ConstraintLayout layTitle2;

  @NonNull
  public final ConstraintLayout layUpload;

  @NonNull
  public final LinearLayoutCompat llClipboard;

  @NonNull
  public final LinearLayoutCompat llPermission;

  /**
   * Optional: it is the only LinearLayoutCompat field that bind does not null-check.
   */
  @Nullable
  public final LinearLayoutCompat llTop;

  @NonNull
  public final SwitchButton locationSwitchButton;

  @NonNull
  public final View locationView;

  @NonNull
  public final SwitchButton microphoneButton;

  /**
   * Optional, like cameraText. It sits between microphoneButton and microphoneView, and both of
   * those are required.
   */
  @Nullable
  public final TextView microphoneText;

  @NonNull
  public final View microphoneView;

  /**
   * bind only finds this view and stores it. Nothing in this class sets an adapter or a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rvClip;

  @NonNull
  public final HorizontalScrollView sv2;

  /**
   * textView2, textView3 and textView4 are all optional and may each be null.
   */
  @Nullable
  public final TextView textView2;

  @Nullable
  public final TextView textView3;

  @Nullable
  public final TextView textView4;

  @NonNull
  public final TextView tvClip1;

  @NonNull
  public final TextView tvClip2;

  @NonNull
  public final TextView tvCommon;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLost;

  /**
   * Optional: the lookup for R.id.tv_modle keeps a null result.
   */
  @Nullable
  public final TextView tvModle;

  @NonNull
  public final TextView tvName;

  /**
   * Optional: the lookup for R.id.tv_net keeps a null result.
   */
  @Nullable
  public final TextView tvNet;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvQuality1;

  @NonNull
  public final TextView tvQuality2;

  @NonNull
  public final TextView tvQuality3;

  @NonNull
  public final TextView tvQuality4;

  @NonNull
  public final TextView tvReboot;

  @NonNull
  public final TextView tvSensor;

  @NonNull
  public final TextView tvSensorTip;

  @NonNull
  public final TextView tvSettingsTitle;

  @NonNull
  public final TextView tvVibrator;

  @NonNull
  public final SwitchButton vibratorSwitchButton;

  @NonNull
  public final View vibratorView;

  /**
   * Optional, whereas view2 is required, so only view2 is guaranteed non-null.
   */
  @Nullable
  public final View view1;

  @NonNull
  public final View view2;

  private DialogFloatBallTab1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAudio, @NonNull SwitchButton cameraButton,
      @Nullable TextView cameraText, @NonNull View cameraView,
      @NonNull ConstraintLayout constraintLayout, @NonNull SwitchButton gravitySensorButton,
      @NonNull View gravitySensorView, @Nullable ImageView imageView10, @Nullable ImageView imageView11,
      @Nullable ImageView imageView12, @Nullable ImageView imageView13, @Nullable ImageView imageView14,
      @Nullable ImageView imageView2, @Nullable ImageView imageView3, @Nullable ImageView imageView4,
      @Nullable ImageView imageView5, @Nullable ImageView imageView6, @Nullable ImageView imageView7,
      @Nullable ImageView imageView8, @Nullable ImageView imageView9, @NonNull ImageView imageViewShaker,
      @NonNull ImageView ivBack, @NonNull ImageView ivBack2, @NonNull ImageView ivDelete,
      @NonNull ImageView ivLost, @Nullable ImageView ivNext, @Nullable ImageView ivPreview,
      @NonNull ImageView ivRtt, @Nullable ImageView ivUpload, @NonNull LinearLayoutCompat lay2,
      @NonNull LinearLayoutCompat lay3, @NonNull LinearLayoutCompat lay4,
      @NonNull ConstraintLayout layFullscreen, @NonNull ConstraintLayout layLocalScreenshot,
      @NonNull ConstraintLayout layLtt, @NonNull ConstraintLayout layMain,
      @NonNull ConstraintLayout layNext, @NonNull ConstraintLayout layPaste,
      @NonNull ConstraintLayout layPermission, @NonNull ConstraintLayout layPrevious,
      @NonNull ConstraintLayout layQuality, @NonNull ConstraintLayout layQualityLevel,
      @NonNull ConstraintLayout layRtt, @NonNull ConstraintLayout layScreenshot,
      @NonNull ConstraintLayout layShaker, @NonNull LinearLayoutCompat layTitle,
      @NonNull ConstraintLayout layTitle2, @NonNull ConstraintLayout layUpload,
      @NonNull LinearLayoutCompat llClipboard, @NonNull LinearLayoutCompat llPermission,
      @Nullable LinearLayoutCompat llTop, @NonNull SwitchButton locationSwitchButton,
      @NonNull View locationView, @NonNull SwitchButton microphoneButton,
      @Nullable TextView microphoneText, @NonNull View microphoneView, @NonNull RecyclerView rvClip,
      @NonNull HorizontalScrollView sv2, @Nullable TextView textView2, @Nullable TextView textView3,
      @Nullable TextView textView4, @NonNull TextView tvClip1, @NonNull TextView tvClip2,
      @NonNull TextView tvCommon, @NonNull TextView tvDelay, @NonNull TextView tvExit,
      @NonNull TextView tvId, @NonNull TextView tvLost, @Nullable TextView tvModle,
      @NonNull TextView tvName, @Nullable TextView tvNet, @NonNull TextView tvPro,
      @NonNull TextView tvQuality, @NonNull TextView tvQuality1, @NonNull TextView tvQuality2,
      @NonNull TextView tvQuality3, @NonNull TextView tvQuality4, @NonNull TextView tvReboot,
      @NonNull TextView tvSensor, @NonNull TextView tvSensorTip, @NonNull TextView tvSettingsTitle,
      @NonNull TextView tvVibrator, @NonNull SwitchButton vibratorSwitchButton,
      @NonNull View vibratorView, @Nullable View view1, @NonNull View view2) {
    // Each assignment copies a reference, so the binding points at the live views in the inflated
    // tree. Changes made through a field show on screen.
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.cameraButton = cameraButton;
    this.cameraText = cameraText;
    this.cameraView = cameraView;
    this.constraintLayout = constraintLayout;
    this.gravitySensorButton = gravitySensorButton;
    this.gravitySensorView = gravitySensorView;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.imageViewShaker = imageViewShaker;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivDelete = ivDelete;
    this.ivLost = ivLost;
    this.ivNext = ivNext;
    this.ivPreview = ivPreview;
    this.ivRtt = ivRtt;
    this.ivUpload = ivUpload;
    this.lay2 = lay2;
    this.lay3 = lay3;
    this.lay4 = lay4;
    this.layFullscreen = layFullscreen;
    this.layLocalScreenshot = layLocalScreenshot;
    this.layLtt = layLtt;
    this.layMain = layMain;
    this.layNext = layNext;
    this.layPaste = layPaste;
    this.layPermission = layPermission;
    this.layPrevious = layPrevious;
    this.layQuality = layQuality;
    this.layQualityLevel = layQualityLevel;
    this.layRtt = layRtt;
    this.layScreenshot = layScreenshot;
    this.layShaker = layShaker;
    this.layTitle = layTitle;
    this.layTitle2 = layTitle2;
    this.layUpload = layUpload;
    this.llClipboard = llClipboard;
    this.llPermission = llPermission;
    this.llTop = llTop;
    this.locationSwitchButton = locationSwitchButton;
    this.locationView = locationView;
    this.microphoneButton = microphoneButton;
    this.microphoneText = microphoneText;
    this.microphoneView = microphoneView;
    this.rvClip = rvClip;
    this.sv2 = sv2;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvClip1 = tvClip1;
    this.tvClip2 = tvClip2;
    this.tvCommon = tvCommon;
    this.tvDelay = tvDelay;
    this.tvExit = tvExit;
    this.tvId = tvId;
    this.tvLost = tvLost;
    this.tvModle = tvModle;
    this.tvName = tvName;
    this.tvNet = tvNet;
    this.tvPro = tvPro;
    this.tvQuality = tvQuality;
    this.tvQuality1 = tvQuality1;
    this.tvQuality2 = tvQuality2;
    this.tvQuality3 = tvQuality3;
    this.tvQuality4 = tvQuality4;
    this.tvReboot = tvReboot;
    this.tvSensor = tvSensor;
    this.tvSensorTip = tvSensorTip;
    this.tvSettingsTitle = tvSettingsTitle;
    this.tvVibrator = tvVibrator;
    this.vibratorSwitchButton = vibratorSwitchButton;
    this.vibratorView = vibratorView;
    this.view1 = view1;
    this.view2 = view2;
  }

  /**
   * Returns the exact view that bind received, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call. No inflation happens here.
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The caller must add getRoot to a container itself.
   */
  @NonNull
  public static DialogFloatBallTab1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the addView branch is never taken
    // on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static DialogFloatBallTab1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. LayoutInflater therefore returns the layout's own root
    // rather than parent, and a non-null parent still supplies layout params during inflation.
    View root = inflater.inflate(R.layout.dialog_float_ball_tab1, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root, which bind then
    // casts to ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If it throws, root has already been added to parent at that
    // point.
    return bind(root);
  }

  /**
   * Can also be called on a tree inflated elsewhere. rootView must be a ConstraintLayout whose
   * descendants carry every required id.
   */
  @NonNull
  public static DialogFloatBallTab1Binding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id; optional views may stay null.
    int id;
    // The label marks a plain block, not a loop. A break skips the rest of the block, including
    // the return, and goes to the getResourceName call with id still set to the failed lookup.
    missingId: {
      // Lookups run in this fixed order, so when several required views are absent only the first
      // one reached is reported. For example, if btn_audio and camera_button are both missing, the
      // exception names btn_audio.
      id = R.id.btn_audio;
      // findChildViewById returns null if rootView is not a ViewGroup. Otherwise it calls
      // findViewById on each child of rootView in turn and returns the first match, so with
      // duplicate ids the match under the earliest child wins.
      AppCompatButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.camera_button;
      SwitchButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      // id is still updated for optional lookups, but a null result is kept and passed on. The
      // next required lookup overwrites id before any break can read it.
      id = R.id.camera_text;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.camera_view;
      View cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.gravity_sensor_button;
      SwitchButton gravitySensorButton = ViewBindings.findChildViewById(rootView, id);
      if (gravitySensorButton == null) {
        break missingId;
      }

      id = R.id.gravity_sensor_view;
      View gravitySensorView = ViewBindings.findChildViewById(rootView, id);
      if (gravitySensorView == null) {
        break missingId;
      }

      // The numbered image view lookups from here through imageView9 have no null checks. The
      // whole run can be absent and bind still succeeds.
      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView14;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);

      // Required checks resume here. imageView_shaker and the four views after it must all be
      // present.
      id = R.id.imageView_shaker;
      ImageView imageViewShaker = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShaker == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back2;
      ImageView ivBack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_lost;
      ImageView ivLost = ViewBindings.findChildViewById(rootView, id);
      if (ivLost == null) {
        break missingId;
      }

      // ivNext and ivPreview are optional lookups, placed between the required ivLost and ivRtt.
      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_rtt;
      ImageView ivRtt = ViewBindings.findChildViewById(rootView, id);
      if (ivRtt == null) {
        break missingId;
      }

      // Optional: ivUpload may be null even though layUpload, looked up later, is required.
      id = R.id.iv_upload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lay_2;
      // The result is assigned to a LinearLayoutCompat local. A view of an unrelated class under
      // lay_2 therefore throws ClassCastException here, not the NullPointerException below.
      LinearLayoutCompat lay2 = ViewBindings.findChildViewById(rootView, id);
      if (lay2 == null) {
        break missingId;
      }

      id = R.id.lay_3;
      LinearLayoutCompat lay3 = ViewBindings.findChildViewById(rootView, id);
      if (lay3 == null) {
        break missingId;
      }

      id = R.id.lay_4;
      LinearLayoutCompat lay4 = ViewBindings.findChildViewById(rootView, id);
      if (lay4 == null) {
        break missingId;
      }

      id = R.id.lay_fullscreen;
      ConstraintLayout layFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (layFullscreen == null) {
        break missingId;
      }

      id = R.id.lay_local_screenshot;
      ConstraintLayout layLocalScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (layLocalScreenshot == null) {
        break missingId;
      }

      id = R.id.lay_ltt;
      ConstraintLayout layLtt = ViewBindings.findChildViewById(rootView, id);
      if (layLtt == null) {
        break missingId;
      }

      // From lay_fullscreen through lay_upload, every lookup is required, so any one missing
      // aborts the binding.
      id = R.id.lay_main;
      ConstraintLayout layMain = ViewBindings.findChildViewById(rootView, id);
      if (layMain == null) {
        break missingId;
      }

      id = R.id.lay_next;
      ConstraintLayout layNext = ViewBindings.findChildViewById(rootView, id);
      if (layNext == null) {
        break missingId;
      }

      id = R.id.lay_paste;
      ConstraintLayout layPaste = ViewBindings.findChildViewById(rootView, id);
      if (layPaste == null) {
        break missingId;
      }

      id = R.id.lay_permission;
      ConstraintLayout layPermission = ViewBindings.findChildViewById(rootView, id);
      if (layPermission == null) {
        break missingId;
      }

      id = R.id.lay_previous;
      ConstraintLayout layPrevious = ViewBindings.findChildViewById(rootView, id);
      if (layPrevious == null) {
        break missingId;
      }

      id = R.id.lay_quality;
      ConstraintLayout layQuality = ViewBindings.findChildViewById(rootView, id);
      if (layQuality == null) {
        break missingId;
      }

      id = R.id.lay_quality_level;
      ConstraintLayout layQualityLevel = ViewBindings.findChildViewById(rootView, id);
      if (layQualityLevel == null) {
        break missingId;
      }

      id = R.id.lay_rtt;
      ConstraintLayout layRtt = ViewBindings.findChildViewById(rootView, id);
      if (layRtt == null) {
        break missingId;
      }

      id = R.id.lay_screenshot;
      ConstraintLayout layScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (layScreenshot == null) {
        break missingId;
      }

      id = R.id.lay_shaker;
      ConstraintLayout layShaker = ViewBindings.findChildViewById(rootView, id);
      if (layShaker == null) {
        break missingId;
      }

      // layTitle is a LinearLayoutCompat but layTitle2 is a ConstraintLayout. Each must match its
      // class in the layout or the assignment fails.
      id = R.id.lay_title;
      LinearLayoutCompat layTitle = ViewBindings.findChildViewById(rootView, id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.lay_title2;
      ConstraintLayout layTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (layTitle2 == null) {
        break missingId;
      }

      id = R.id.lay_upload;
      ConstraintLayout layUpload = ViewBindings.findChildViewById(rootView, id);
      if (layUpload == null) {
        break missingId;
      }

      id = R.id.ll_clipboard;
      LinearLayoutCompat llClipboard = ViewBindings.findChildViewById(rootView, id);
      if (llClipboard == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayoutCompat llPermission = ViewBindings.findChildViewById(rootView, id);
      if (llPermission == null) {
        break missingId;
      }

      // Optional lookup with no null check. llTop may be null while llClipboard and llPermission
      // around it are required.
      id = R.id.ll_top;
      LinearLayoutCompat llTop = ViewBindings.findChildViewById(rootView, id);

      id = R.id.location_switch_button;
      SwitchButton locationSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (locationSwitchButton == null) {
        break missingId;
      }

      id = R.id.location_view;
      View locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.microphone_button;
      SwitchButton microphoneButton = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButton == null) {
        break missingId;
      }

      // Optional like camera_text. A null microphoneText does not stop the binding.
      id = R.id.microphone_text;
      TextView microphoneText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.microphone_view;
      View microphoneView = ViewBindings.findChildViewById(rootView, id);
      if (microphoneView == null) {
        break missingId;
      }

      // Required: without rv_clip, bind reports that id and builds nothing.
      id = R.id.rv_clip;
      RecyclerView rvClip = ViewBindings.findChildViewById(rootView, id);
      if (rvClip == null) {
        break missingId;
      }

      id = R.id.sv_2;
      HorizontalScrollView sv2 = ViewBindings.findChildViewById(rootView, id);
      if (sv2 == null) {
        break missingId;
      }

      // textView2 through textView4 are optional and are passed to the constructor even when null.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_clip_1;
      TextView tvClip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvClip1 == null) {
        break missingId;
      }

      id = R.id.tv_clip_2;
      TextView tvClip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvClip2 == null) {
        break missingId;
      }

      id = R.id.tv_common;
      TextView tvCommon = ViewBindings.findChildViewById(rootView, id);
      if (tvCommon == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_lost;
      TextView tvLost = ViewBindings.findChildViewById(rootView, id);
      if (tvLost == null) {
        break missingId;
      }

      // Optional: tv_modle may be absent, and the null reaches the tvModle field unchanged.
      id = R.id.tv_modle;
      TextView tvModle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Optional: tv_net may be absent, while tv_name before it and tv_pro after it are required.
      id = R.id.tv_net;
      TextView tvNet = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_pro;
      TextView tvPro = ViewBindings.findChildViewById(rootView, id);
      if (tvPro == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      // tv_quality_1 through tv_quality_4 are all required, so the layout must keep all four for
      // bind to succeed.
      id = R.id.tv_quality_1;
      TextView tvQuality1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality1 == null) {
        break missingId;
      }

      id = R.id.tv_quality_2;
      TextView tvQuality2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality2 == null) {
        break missingId;
      }

      id = R.id.tv_quality_3;
      TextView tvQuality3 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality3 == null) {
        break missingId;
      }

      id = R.id.tv_quality_4;
      TextView tvQuality4 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality4 == null) {
        break missingId;
      }

      id = R.id.tv_reboot;
      TextView tvReboot = ViewBindings.findChildViewById(rootView, id);
      if (tvReboot == null) {
        break missingId;
      }

      // tvSensor and tvSensorTip use camelCase ids, unlike most others here. The lookup depends
      // only on the integer R.id value, so it works the same.
      id = R.id.tvSensor;
      TextView tvSensor = ViewBindings.findChildViewById(rootView, id);
      if (tvSensor == null) {
        break missingId;
      }

      id = R.id.tvSensorTip;
      TextView tvSensorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSensorTip == null) {
        break missingId;
      }

      id = R.id.tv_settings_title;
      TextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      id = R.id.tv_vibrator;
      TextView tvVibrator = ViewBindings.findChildViewById(rootView, id);
      if (tvVibrator == null) {
        break missingId;
      }

      id = R.id.vibrator_switch_button;
      SwitchButton vibratorSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (vibratorSwitchButton == null) {
        break missingId;
      }

      id = R.id.vibrator_view;
      View vibratorView = ViewBindings.findChildViewById(rootView, id);
      if (vibratorView == null) {
        break missingId;
      }

      // Optional: view1 may be null, and no later step reads it.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);

      // The last required lookup. If execution passes this check, every required local holds a
      // non-null view.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast of rootView happens here, so a
      // root that is not a ConstraintLayout throws ClassCastException only after all lookups pass.
      return new DialogFloatBallTab1Binding((ConstraintLayout) rootView, btnAudio, cameraButton,
          cameraText, cameraView, constraintLayout, gravitySensorButton, gravitySensorView,
          imageView10, imageView11, imageView12, imageView13, imageView14, imageView2, imageView3,
          imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageViewShaker,
          ivBack, ivBack2, ivDelete, ivLost, ivNext, ivPreview, ivRtt, ivUpload, lay2, lay3, lay4,
          layFullscreen, layLocalScreenshot, layLtt, layMain, layNext, layPaste, layPermission,
          layPrevious, layQuality, layQualityLevel, layRtt, layScreenshot, layShaker, layTitle,
          layTitle2, layUpload, llClipboard, llPermission, llTop, locationSwitchButton,
          locationView, microphoneButton, microphoneText, microphoneView, rvClip, sv2, textView2,
          textView3, textView4, tvClip1, tvClip2, tvCommon, tvDelay, tvExit, tvId, tvLost, tvModle,
          tvName, tvNet, tvPro, tvQuality, tvQuality1, tvQuality2, tvQuality3, tvQuality4, tvReboot,
          tvSensor, tvSensorTip, tvSettingsTitle, tvVibrator, vibratorSwitchButton, vibratorView,
          view1, view2);
    }
    // Reached only through a break. getResourceName turns the int id into its package-qualified
    // name, ending for example in id/camera_button, so the message names a view instead of a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind or inflate never receive a partly
    // filled binding. The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
