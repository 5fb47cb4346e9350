/*
 * Binds the item_home_cvm layout to typed references for its root ConstraintLayout and 39 child
 * views, so callers use fields instead of repeated id lookups. Callers get an instance from
 * inflate, which inflates the layout and hands the root to bind, or they call bind directly on a
 * view already inflated from that layout. bind looks up each child by id in a fixed order and
 * builds the object through the private constructor only when every lookup succeeds. Otherwise it
 * throws, naming the first absent id. All fields are final, so the references stay fixed for the
 * life of the object.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galtator.R;

/**
 * Holds one set of view references per inflated layout; a different inflated instance needs its
 * own binding, since nothing here can be reassigned after construction.
 */
public final class ItemHomeCvmBinding implements ViewBinding {
  /**
   * The inflated layout's top view, exposed only through getRoot; bind casts the passed root to
   * ConstraintLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView androidLogo;

  @NonNull
  public final LinearLayout androidVersionContainer;

  @NonNull
  public final TextView bootText;

  @NonNull
  public final AppCompatButton btnRenewMonth;

  @NonNull
  public final ConstraintLayout clBatchSelected;

  @NonNull
  public final ConstraintLayout clItemHomeCvmInfo;

  /**
   * Found by bind's search below the root, so this is a separate view from rootView even though
   * its id ends in root.
   */
  @NonNull
  public final ConstraintLayout clItemHomeCvmRoot;

  @NonNull
  public final ConstraintLayout clTimeRemainingMonth;

  @NonNull
  public final CardView cvItemHomeCvmPreview;

  @NonNull
  public final TextView deviceMaintainDuration;

  @NonNull
  public final LinearLayout deviceMaintainLayout;

  @NonNull
  public final FrameLayout flItemHomeCvmError;

  @NonNull
  public final FrameLayout flItemHomeCvmRefresh;

  @NonNull
  public final ImageView ivBatchSelect;

  @NonNull
  public final ImageView ivItemHomeCvmError;

  @NonNull
  public final ImageView ivItemHomeCvmMenu;

  @NonNull
  public final ImageView ivItemHomeCvmRefresh;

  @NonNull
  public final ImageView ivItemHomeCvmScreenshot;

  @NonNull
  public final ImageView ivTimeRemainingClose;

  @NonNull
  public final LinearLayout llItemHomeCvmShutdown;

  @NonNull
  public final LottieAnimationView lottieBackUpView;

  @NonNull
  public final LottieAnimationView lottieRecoverView;

  /**
   * Held as a plain View, like vItemHomeCvmTopGradient and vTimeRemainingUnderlay, so only View
   * methods are available without a cast.
   */
  @NonNull
  public final View space1;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvGrantState;

  /**
   * Typed as FrameLayout despite the tv prefix in its name; the view with this id in the layout
   * must be a FrameLayout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout tvItemHomeCvmBoot;

  @NonNull
  public final TextView tvItemHomeCvmErrorNewDevice;

  @NonNull
  public final TextView tvItemHomeCvmErrorRetry;

  @NonNull
  public final TextView tvItemHomeCvmErrorTitle;

  @NonNull
  public final AppCompatTextView tvItemHomeCvmName;

  @NonNull
  public final TextView tvItemHomeCvmRefreshMsg;

  @NonNull
  public final TextView tvItemHomeCvmRefreshTitle;

  @NonNull
  public final TextView tvItemHomeCvmTaskStatus;

  @NonNull
  public final TextView tvRenew;

  @NonNull
  public final TextView tvStatusConfigTip;

  @NonNull
  public final AppCompatTextView tvStrongTitleMonth;

  @NonNull
  public final AppCompatTextView tvTimeRemainingMonth;

  @NonNull
  public final View vItemHomeCvmTopGradient;

  @NonNull
  public final View vTimeRemainingUnderlay;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the argument order at the call in bind, because many neighbours
   * share a type, such as the two LottieAnimationViews or the run of TextViews, and a swap would
   * still compile.
   */
  private ItemHomeCvmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView androidLogo,
      @NonNull LinearLayout androidVersionContainer, @NonNull TextView bootText,
      @NonNull AppCompatButton btnRenewMonth, @NonNull ConstraintLayout clBatchSelected,
      @NonNull ConstraintLayout clItemHomeCvmInfo, @NonNull ConstraintLayout clItemHomeCvmRoot,
      @NonNull ConstraintLayout clTimeRemainingMonth, @NonNull CardView cvItemHomeCvmPreview,
      @NonNull TextView deviceMaintainDuration, @NonNull LinearLayout deviceMaintainLayout,
      @NonNull FrameLayout flItemHomeCvmError, @NonNull FrameLayout flItemHomeCvmRefresh,
      @NonNull ImageView ivBatchSelect, @NonNull ImageView ivItemHomeCvmError,
      @NonNull ImageView ivItemHomeCvmMenu, @NonNull ImageView ivItemHomeCvmRefresh,
      @NonNull ImageView ivItemHomeCvmScreenshot, @NonNull ImageView ivTimeRemainingClose,
      @NonNull LinearLayout llItemHomeCvmShutdown, @NonNull LottieAnimationView lottieBackUpView,
      @NonNull LottieAnimationView lottieRecoverView, @NonNull View space1,
      @NonNull TextView tvDuration, @NonNull TextView tvGrantState,
      @NonNull FrameLayout tvItemHomeCvmBoot, @NonNull TextView tvItemHomeCvmErrorNewDevice,
      @NonNull TextView tvItemHomeCvmErrorRetry, @NonNull TextView tvItemHomeCvmErrorTitle,
      @NonNull AppCompatTextView tvItemHomeCvmName, @NonNull TextView tvItemHomeCvmRefreshMsg,
      @NonNull TextView tvItemHomeCvmRefreshTitle, @NonNull TextView tvItemHomeCvmTaskStatus,
      @NonNull TextView tvRenew, @NonNull TextView tvStatusConfigTip,
      @NonNull AppCompatTextView tvStrongTitleMonth, @NonNull AppCompatTextView tvTimeRemainingMonth,
      @NonNull View vItemHomeCvmTopGradient, @NonNull View vTimeRemainingUnderlay) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // tested each value first.
    this.rootView = rootView;
    this.androidLogo = androidLogo;
    this.androidVersionContainer = androidVersionContainer;
    this.bootText = bootText;
    this.btnRenewMonth = btnRenewMonth;
    this.clBatchSelected = clBatchSelected;
    this.clItemHomeCvmInfo = clItemHomeCvmInfo;
    this.clItemHomeCvmRoot = clItemHomeCvmRoot;
    this.clTimeRemainingMonth = clTimeRemainingMonth;
    this.cvItemHomeCvmPreview = cvItemHomeCvmPreview;
    this.deviceMaintainDuration = deviceMaintainDuration;
    this.deviceMaintainLayout = deviceMaintainLayout;
    this.flItemHomeCvmError = flItemHomeCvmError;
    this.flItemHomeCvmRefresh = flItemHomeCvmRefresh;
    this.ivBatchSelect = ivBatchSelect;
    this.ivItemHomeCvmError = ivItemHomeCvmError;
    this.ivItemHomeCvmMenu = ivItemHomeCvmMenu;
    this.ivItemHomeCvmRefresh = ivItemHomeCvmRefresh;
    this.ivItemHomeCvmScreenshot = ivItemHomeCvmScreenshot;
    this.ivTimeRemainingClose = ivTimeRemainingClose;
    this.llItemHomeCvmShutdown = llItemHomeCvmShutdown;
    this.lottieBackUpView = lottieBackUpView;
    this.lottieRecoverView = lottieRecoverView;
    this.space1 = space1;
    this.tvDuration = tvDuration;
    this.tvGrantState = tvGrantState;
    this.tvItemHomeCvmBoot = tvItemHomeCvmBoot;
    this.tvItemHomeCvmErrorNewDevice = tvItemHomeCvmErrorNewDevice;
    this.tvItemHomeCvmErrorRetry = tvItemHomeCvmErrorRetry;
    this.tvItemHomeCvmErrorTitle = tvItemHomeCvmErrorTitle;
    this.tvItemHomeCvmName = tvItemHomeCvmName;
    this.tvItemHomeCvmRefreshMsg = tvItemHomeCvmRefreshMsg;
    this.tvItemHomeCvmRefreshTitle = tvItemHomeCvmRefreshTitle;
    this.tvItemHomeCvmTaskStatus = tvItemHomeCvmTaskStatus;
    this.tvRenew = tvRenew;
    this.tvStatusConfigTip = tvStatusConfigTip;
    this.tvStrongTitleMonth = tvStrongTitleMonth;
    this.tvTimeRemainingMonth = tvTimeRemainingMonth;
    this.vItemHomeCvmTopGradient = vItemHomeCvmTopGradient;
    this.vTimeRemainingUnderlay = vTimeRemainingUnderlay;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, giving back the same
   * view that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes have no parent to build
   * LayoutParams from and are dropped; the caller attaches the view later.
   */
  @NonNull
  public static ItemHomeCvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because parent is dereferenced for
   * addView; with a parent and false, the parent only shapes the root's LayoutParams.
   */
  @NonNull
  public static ItemHomeCvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so the returned view is the
    // layout root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.item_home_cvm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so when a child view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from item_home_cvm and makes the same checks that inflate
   * relies on. Lookups run in declaration order and stop at the first missing view, so only that
   * one id is reported even if several are absent.
   */
  @NonNull
  public static ItemHomeCvmBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and returns null when nothing matches. Its generic result is cast to the declared
      // local type on assignment, so a view of another class throws ClassCastException here
      // instead of returning null.
      id = R.id.android_logo;
      ImageView androidLogo = ViewBindings.findChildViewById(rootView, id);
      if (androidLogo == null) {
        break missingId;
      }

      id = R.id.android_version_container;
      LinearLayout androidVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionContainer == null) {
        break missingId;
      }

      id = R.id.boot_text;
      TextView bootText = ViewBindings.findChildViewById(rootView, id);
      if (bootText == null) {
        break missingId;
      }

      id = R.id.btn_renew_month;
      AppCompatButton btnRenewMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnRenewMonth == null) {
        break missingId;
      }

      id = R.id.cl_batch_selected;
      ConstraintLayout clBatchSelected = ViewBindings.findChildViewById(rootView, id);
      if (clBatchSelected == null) {
        break missingId;
      }

      id = R.id.cl_item_home_cvm_info;
      ConstraintLayout clItemHomeCvmInfo = ViewBindings.findChildViewById(rootView, id);
      if (clItemHomeCvmInfo == null) {
        break missingId;
      }

      // This id is searched below rootView, so a layout whose outermost element carried this id
      // would fail this check.
      id = R.id.cl_item_home_cvm_root;
      ConstraintLayout clItemHomeCvmRoot = ViewBindings.findChildViewById(rootView, id);
      if (clItemHomeCvmRoot == null) {
        break missingId;
      }

      id = R.id.cl_time_remaining_month;
      ConstraintLayout clTimeRemainingMonth = ViewBindings.findChildViewById(rootView, id);
      if (clTimeRemainingMonth == null) {
        break missingId;
      }

      id = R.id.cv_item_home_cvm_preview;
      CardView cvItemHomeCvmPreview = ViewBindings.findChildViewById(rootView, id);
      if (cvItemHomeCvmPreview == null) {
        break missingId;
      }

      id = R.id.device_maintain_duration;
      TextView deviceMaintainDuration = ViewBindings.findChildViewById(rootView, id);
      if (deviceMaintainDuration == null) {
        break missingId;
      }

      id = R.id.device_maintain_layout;
      LinearLayout deviceMaintainLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceMaintainLayout == null) {
        break missingId;
      }

      id = R.id.fl_item_home_cvm_error;
      FrameLayout flItemHomeCvmError = ViewBindings.findChildViewById(rootView, id);
      if (flItemHomeCvmError == null) {
        break missingId;
      }

      id = R.id.fl_item_home_cvm_refresh;
      FrameLayout flItemHomeCvmRefresh = ViewBindings.findChildViewById(rootView, id);
      if (flItemHomeCvmRefresh == null) {
        break missingId;
      }

      id = R.id.iv_batch_select;
      ImageView ivBatchSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivBatchSelect == null) {
        break missingId;
      }

      id = R.id.iv_item_home_cvm_error;
      ImageView ivItemHomeCvmError = ViewBindings.findChildViewById(rootView, id);
      if (ivItemHomeCvmError == null) {
        break missingId;
      }

      id = R.id.iv_item_home_cvm_menu;
      ImageView ivItemHomeCvmMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivItemHomeCvmMenu == null) {
        break missingId;
      }

      id = R.id.iv_item_home_cvm_refresh;
      ImageView ivItemHomeCvmRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivItemHomeCvmRefresh == null) {
        break missingId;
      }

      id = R.id.iv_item_home_cvm_screenshot;
      ImageView ivItemHomeCvmScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivItemHomeCvmScreenshot == null) {
        break missingId;
      }

      id = R.id.iv_time_remaining_close;
      ImageView ivTimeRemainingClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeRemainingClose == null) {
        break missingId;
      }

      id = R.id.ll_item_home_cvm_shutdown;
      LinearLayout llItemHomeCvmShutdown = ViewBindings.findChildViewById(rootView, id);
      if (llItemHomeCvmShutdown == null) {
        break missingId;
      }

      id = R.id.lottie_back_up_view;
      LottieAnimationView lottieBackUpView = ViewBindings.findChildViewById(rootView, id);
      if (lottieBackUpView == null) {
        break missingId;
      }

      id = R.id.lottie_recover_view;
      LottieAnimationView lottieRecoverView = ViewBindings.findChildViewById(rootView, id);
      if (lottieRecoverView == null) {
        break missingId;
      }

      id = R.id.space_1;
      View space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_grant_state;
      TextView tvGrantState = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantState == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_boot;
      FrameLayout tvItemHomeCvmBoot = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmBoot == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_error_new_device;
      TextView tvItemHomeCvmErrorNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmErrorNewDevice == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_error_retry;
      TextView tvItemHomeCvmErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmErrorRetry == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_error_title;
      TextView tvItemHomeCvmErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_name;
      AppCompatTextView tvItemHomeCvmName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmName == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_refresh_msg;
      TextView tvItemHomeCvmRefreshMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmRefreshMsg == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_refresh_title;
      TextView tvItemHomeCvmRefreshTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmRefreshTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_home_cvm_task_status;
      TextView tvItemHomeCvmTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemHomeCvmTaskStatus == null) {
        break missingId;
      }

      id = R.id.tv_renew;
      TextView tvRenew = ViewBindings.findChildViewById(rootView, id);
      if (tvRenew == null) {
        break missingId;
      }

      id = R.id.tv_status_config_tip;
      TextView tvStatusConfigTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusConfigTip == null) {
        break missingId;
      }

      id = R.id.tv_strong_title_month;
      AppCompatTextView tvStrongTitleMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvStrongTitleMonth == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining_month;
      AppCompatTextView tvTimeRemainingMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemainingMonth == null) {
        break missingId;
      }

      id = R.id.v_item_home_cvm_top_gradient;
      View vItemHomeCvmTopGradient = ViewBindings.findChildViewById(rootView, id);
      if (vItemHomeCvmTopGradient == null) {
        break missingId;
      }

      // Last of the 39 lookups; getting past this check means every child view was found.
      id = R.id.v_time_remaining_underlay;
      View vTimeRemainingUnderlay = ViewBindings.findChildViewById(rootView, id);
      if (vTimeRemainingUnderlay == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children have already been found.
      return new ItemHomeCvmBinding((ConstraintLayout) rootView, androidLogo, androidVersionContainer,
          bootText, btnRenewMonth, clBatchSelected, clItemHomeCvmInfo, clItemHomeCvmRoot,
          clTimeRemainingMonth, cvItemHomeCvmPreview, deviceMaintainDuration, deviceMaintainLayout,
          flItemHomeCvmError, flItemHomeCvmRefresh, ivBatchSelect, ivItemHomeCvmError,
          ivItemHomeCvmMenu, ivItemHomeCvmRefresh, ivItemHomeCvmScreenshot, ivTimeRemainingClose,
          llItemHomeCvmShutdown, lottieBackUpView, lottieRecoverView, space1, tvDuration,
          tvGrantState, tvItemHomeCvmBoot, tvItemHomeCvmErrorNewDevice, tvItemHomeCvmErrorRetry,
          tvItemHomeCvmErrorTitle, tvItemHomeCvmName, tvItemHomeCvmRefreshMsg,
          tvItemHomeCvmRefreshTitle, tvItemHomeCvmTaskStatus, tvRenew, tvStatusConfigTip,
          tvStrongTitleMonth, tvTimeRemainingMonth, vItemHomeCvmTopGradient, vTimeRemainingUnderlay);
    }
    // Reached only through a break, with id left at the first lookup that returned null.
    // getResourceName turns it into a readable name of the form package:id/entry, for example
    // ending in tv_renew when that view is absent, and throws Resources.NotFoundException if the
    // id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so a caller catching that type sees a missing layout view
    // the same way as a null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
