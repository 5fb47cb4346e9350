/*
 * Gathers the 37 child views of layout_dialog_mothly_subscript, under a LinearLayout root, into
 * final typed fields so callers can fill and wire the views without their own lookups. inflate
 * builds the tree and passes its root to bind. bind looks every child up by id in a fixed order
 * and returns a binding only when all 37 are found; otherwise it throws naming the first missing
 * one. The private constructor sets each field once and none is reassigned, so one binding stays
 * tied to one inflated tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

/**
 * Typed handles to layout_dialog_mothly_subscript, the device detail sheet.
 */
public final class LayoutDialogMothlySubscriptBinding implements ViewBinding {
  /**
   * The tree's root, returned by getRoot; bind casts the view it receives to LinearLayout to fill
   * this field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The header fields from androidLogo through tvRebootTip are TextViews and ImageViews. Each
   * field's class must match the widget declared under its id, or be a superclass of it, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView androidLogo;

  @NonNull
  public final TextView tvDialogHomeCvmName;

  @NonNull
  public final ImageView renameIcon;

  @NonNull
  public final TextView tvDialogHomeCvmCode;

  @NonNull
  public final ImageView copyId;

  @NonNull
  public final TextView tvDialogHomeCvmStatusValue;

  @NonNull
  public final TextView vmStatus;

  @NonNull
  public final TextView tvGrantedTag;

  @NonNull
  public final TextView tvGrantRemain;

  @NonNull
  public final TextView tvCancelGrant;

  @NonNull
  public final TextView tvRenewGrant;

  @NonNull
  public final TextView renewBtn;

  @NonNull
  public final TextView tvServerRoom;

  @NonNull
  public final TextView tvRebootTip;

  /**
   * Each cl field is a ConstraintLayout found by its own id; bind checks only that each id exists
   * below the root, not where in the tree these rows sit.
   */
  @NonNull
  public final ConstraintLayout clVmEnter;

  @NonNull
  public final ConstraintLayout clVmReboot;

  @NonNull
  public final ConstraintLayout clVmReset;

  @NonNull
  public final ConstraintLayout clVmChange;

  @NonNull
  public final TextView tvVmChangeTip;

  @NonNull
  public final ConstraintLayout clVmUpload;

  @NonNull
  public final ConstraintLayout clVmClear;

  @NonNull
  public final ConstraintLayout clNewDevice;

  /**
   * clVmReplace, clVmUpOrDownConfig and clVideoCustomize each come with an icon and a tip text,
   * declared right after their row in the order bind looks them up.
   */
  @NonNull
  public final ConstraintLayout clVmReplace;

  @NonNull
  public final ImageView ivVmReplace;

  @NonNull
  public final TextView tvVmReplaceTip;

  @NonNull
  public final ConstraintLayout clVmUpOrDownConfig;

  @NonNull
  public final ImageView ivVmUpOrDownConfig;

  @NonNull
  public final TextView tvVmUpOrDownConfigTip;

  @NonNull
  public final ConstraintLayout clVideoCustomize;

  @NonNull
  public final ImageView ivVideoCustomize;

  @NonNull
  public final TextView tvVideoCustomizeTip;

  @NonNull
  public final ConstraintLayout clUpdateImage;

  @NonNull
  public final TextView tvUpdateImageTip;

  @NonNull
  public final TextView tvTimingRebootStatus;

  @NonNull
  public final TextView tvNextFireTime;

  @NonNull
  public final TextView tvViewTimingRebootTask;

  /**
   * Typed only as View, so any widget class at ll_bottom_options is accepted and no cast can fail
   * for it; callers that need ViewGroup methods must cast it.
   */
  @NonNull
  public final View llBottomOptions;

  /**
   * Private, so bind is the only way to build one. Arguments follow the lookup order in bind, and
   * because many neighbours share a type, swapping two of them would still compile.
   */
  private LayoutDialogMothlySubscriptBinding(@NonNull LinearLayout rootView, @NonNull ImageView androidLogo, @NonNull TextView tvDialogHomeCvmName, @NonNull ImageView renameIcon, @NonNull TextView tvDialogHomeCvmCode, @NonNull ImageView copyId, @NonNull TextView tvDialogHomeCvmStatusValue, @NonNull TextView vmStatus, @NonNull TextView tvGrantedTag, @NonNull TextView tvGrantRemain, @NonNull TextView tvCancelGrant, @NonNull TextView tvRenewGrant, @NonNull TextView renewBtn, @NonNull TextView tvServerRoom, @NonNull TextView tvRebootTip, @NonNull ConstraintLayout clVmEnter, @NonNull ConstraintLayout clVmReboot, @NonNull ConstraintLayout clVmReset, @NonNull ConstraintLayout clVmChange, @NonNull TextView tvVmChangeTip, @NonNull ConstraintLayout clVmUpload, @NonNull ConstraintLayout clVmClear, @NonNull ConstraintLayout clNewDevice, @NonNull ConstraintLayout clVmReplace, @NonNull ImageView ivVmReplace, @NonNull TextView tvVmReplaceTip, @NonNull ConstraintLayout clVmUpOrDownConfig, @NonNull ImageView ivVmUpOrDownConfig, @NonNull TextView tvVmUpOrDownConfigTip, @NonNull ConstraintLayout clVideoCustomize, @NonNull ImageView ivVideoCustomize, @NonNull TextView tvVideoCustomizeTip, @NonNull ConstraintLayout clUpdateImage, @NonNull TextView tvUpdateImageTip, @NonNull TextView tvTimingRebootStatus, @NonNull TextView tvNextFireTime, @NonNull TextView tvViewTimingRebootTask, @NonNull View llBottomOptions) {
    this.rootView = rootView;
    this.androidLogo = androidLogo;
    this.tvDialogHomeCvmName = tvDialogHomeCvmName;
    this.renameIcon = renameIcon;
    this.tvDialogHomeCvmCode = tvDialogHomeCvmCode;
    this.copyId = copyId;
    this.tvDialogHomeCvmStatusValue = tvDialogHomeCvmStatusValue;
    this.vmStatus = vmStatus;
    this.tvGrantedTag = tvGrantedTag;
    this.tvGrantRemain = tvGrantRemain;
    this.tvCancelGrant = tvCancelGrant;
    this.tvRenewGrant = tvRenewGrant;
    this.renewBtn = renewBtn;
    this.tvServerRoom = tvServerRoom;
    this.tvRebootTip = tvRebootTip;
    this.clVmEnter = clVmEnter;
    this.clVmReboot = clVmReboot;
    this.clVmReset = clVmReset;
    this.clVmChange = clVmChange;
    this.tvVmChangeTip = tvVmChangeTip;
    this.clVmUpload = clVmUpload;
    this.clVmClear = clVmClear;
    this.clNewDevice = clNewDevice;
    this.clVmReplace = clVmReplace;
    this.ivVmReplace = ivVmReplace;
    this.tvVmReplaceTip = tvVmReplaceTip;
    this.clVmUpOrDownConfig = clVmUpOrDownConfig;
    this.ivVmUpOrDownConfig = ivVmUpOrDownConfig;
    this.tvVmUpOrDownConfigTip = tvVmUpOrDownConfigTip;
    this.clVideoCustomize = clVideoCustomize;
    this.ivVideoCustomize = ivVideoCustomize;
    this.tvVideoCustomizeTip = tvVideoCustomizeTip;
    this.clUpdateImage = clUpdateImage;
    this.tvUpdateImageTip = tvUpdateImageTip;
    this.tvTimingRebootStatus = tvTimingRebootStatus;
    this.tvNextFireTime = tvNextFireTime;
    this.tvViewTimingRebootTask = tvViewTimingRebootTask;
    this.llBottomOptions = llBottomOptions;
  }

  /**
   * Returns the root fixed at construction; when made by inflate with attachToParent false, it has
   * no parent yet.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMothlySubscriptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no layout params from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMothlySubscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not parent, and parent
    // only informs layout params. attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_dialog_mothly_subscript, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMothlySubscriptBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups start with the header views: logo, name, rename icon, code, copy icon and status
      // value.
      id = R.id.android_logo;
      ImageView androidLogo = ViewBindings.findChildViewById(rootView, id);
      if (androidLogo == null) {
        break missingId;
      }
      // R.id entries are shared across all layouts, so this compiles as long as some resource
      // still declares the id, even if the view is gone from this layout; the lookup then fails at
      // runtime.
      id = R.id.tv_dialog_home_cvm_name;
      TextView tvDialogHomeCvmName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHomeCvmName == null) {
        break missingId;
      }
      id = R.id.rename_icon;
      ImageView renameIcon = ViewBindings.findChildViewById(rootView, id);
      if (renameIcon == null) {
        break missingId;
      }
      id = R.id.tv_dialog_home_cvm_code;
      TextView tvDialogHomeCvmCode = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHomeCvmCode == null) {
        break missingId;
      }
      id = R.id.copy_id;
      ImageView copyId = ViewBindings.findChildViewById(rootView, id);
      if (copyId == null) {
        break missingId;
      }
      id = R.id.tv_dialog_home_cvm_status_value;
      TextView tvDialogHomeCvmStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHomeCvmStatusValue == null) {
        break missingId;
      }
      // vm_status and the grant texts follow; if vm_status and tv_cancel_grant are both absent,
      // only vm_status is reported.
      id = R.id.vm_status;
      TextView vmStatus = ViewBindings.findChildViewById(rootView, id);
      if (vmStatus == null) {
        break missingId;
      }
      id = R.id.tv_granted_tag;
      TextView tvGrantedTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantedTag == null) {
        break missingId;
      }
      id = R.id.tv_grant_remain;
      TextView tvGrantRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantRemain == null) {
        break missingId;
      }
      id = R.id.tv_cancel_grant;
      TextView tvCancelGrant = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelGrant == null) {
        break missingId;
      }
      id = R.id.tv_renew_grant;
      TextView tvRenewGrant = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewGrant == null) {
        break missingId;
      }
      id = R.id.renew_btn;
      TextView renewBtn = ViewBindings.findChildViewById(rootView, id);
      if (renewBtn == null) {
        break missingId;
      }
      id = R.id.tv_server_room;
      TextView tvServerRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvServerRoom == null) {
        break missingId;
      }
      id = R.id.tv_reboot_tip;
      TextView tvRebootTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRebootTip == null) {
        break missingId;
      }
      // The action rows start here, each a ConstraintLayout; a TextView at one of these ids fails
      // with ClassCastException rather than the missing-view message.
      id = R.id.cl_vm_enter;
      ConstraintLayout clVmEnter = ViewBindings.findChildViewById(rootView, id);
      if (clVmEnter == null) {
        break missingId;
      }
      id = R.id.cl_vm_reboot;
      ConstraintLayout clVmReboot = ViewBindings.findChildViewById(rootView, id);
      if (clVmReboot == null) {
        break missingId;
      }
      id = R.id.cl_vm_reset;
      ConstraintLayout clVmReset = ViewBindings.findChildViewById(rootView, id);
      if (clVmReset == null) {
        break missingId;
      }
      id = R.id.cl_vm_change;
      ConstraintLayout clVmChange = ViewBindings.findChildViewById(rootView, id);
      if (clVmChange == null) {
        break missingId;
      }
      id = R.id.tv_vm_change_tip;
      TextView tvVmChangeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVmChangeTip == null) {
        break missingId;
      }
      id = R.id.cl_vm_upload;
      ConstraintLayout clVmUpload = ViewBindings.findChildViewById(rootView, id);
      if (clVmUpload == null) {
        break missingId;
      }
      id = R.id.cl_vm_clear;
      ConstraintLayout clVmClear = ViewBindings.findChildViewById(rootView, id);
      if (clVmClear == null) {
        break missingId;
      }
      id = R.id.cl_new_device;
      ConstraintLayout clNewDevice = ViewBindings.findChildViewById(rootView, id);
      if (clNewDevice == null) {
        break missingId;
      }
      // Replace, up-or-down config and video customize are each checked as row, then icon, then
      // tip before the next row starts.
      id = R.id.cl_vm_replace;
      ConstraintLayout clVmReplace = ViewBindings.findChildViewById(rootView, id);
      if (clVmReplace == null) {
        break missingId;
      }
      id = R.id.iv_vm_replace;
      ImageView ivVmReplace = ViewBindings.findChildViewById(rootView, id);
      if (ivVmReplace == null) {
        break missingId;
      }
      id = R.id.tv_vm_replace_tip;
      TextView tvVmReplaceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVmReplaceTip == null) {
        break missingId;
      }
      id = R.id.cl_vm_up_or_down_config;
      ConstraintLayout clVmUpOrDownConfig = ViewBindings.findChildViewById(rootView, id);
      if (clVmUpOrDownConfig == null) {
        break missingId;
      }
      id = R.id.iv_vm_up_or_down_config;
      ImageView ivVmUpOrDownConfig = ViewBindings.findChildViewById(rootView, id);
      if (ivVmUpOrDownConfig == null) {
        break missingId;
      }
      id = R.id.tv_vm_up_or_down_config_tip;
      TextView tvVmUpOrDownConfigTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVmUpOrDownConfigTip == null) {
        break missingId;
      }
      id = R.id.cl_video_customize;
      ConstraintLayout clVideoCustomize = ViewBindings.findChildViewById(rootView, id);
      if (clVideoCustomize == null) {
        break missingId;
      }
      id = R.id.iv_video_customize;
      ImageView ivVideoCustomize = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCustomize == null) {
        break missingId;
      }
      id = R.id.tv_video_customize_tip;
      TextView tvVideoCustomizeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCustomizeTip == null) {
        break missingId;
      }
      id = R.id.cl_update_image;
      ConstraintLayout clUpdateImage = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateImage == null) {
        break missingId;
      }
      id = R.id.tv_update_image_tip;
      TextView tvUpdateImageTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateImageTip == null) {
        break missingId;
      }
      // The three timing reboot texts are the last typed lookups before the plain View.
      id = R.id.tv_timing_reboot_status;
      TextView tvTimingRebootStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingRebootStatus == null) {
        break missingId;
      }
      id = R.id.tv_next_fire_time;
      TextView tvNextFireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNextFireTime == null) {
        break missingId;
      }
      id = R.id.tv_view_timing_reboot_task;
      TextView tvViewTimingRebootTask = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTimingRebootTask == null) {
        break missingId;
      }
      // Checked last, so a tree missing only ll_bottom_options still runs all 36 earlier lookups
      // before failing.
      id = R.id.ll_bottom_options;
      View llBottomOptions = ViewBindings.findChildViewById(rootView, id);
      if (llBottomOptions == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup, so a root of another class with all ids
      // present fails here with ClassCastException, not with the missing-view message.
      return new LayoutDialogMothlySubscriptBinding((LinearLayout) rootView, androidLogo, tvDialogHomeCvmName, renameIcon, tvDialogHomeCvmCode, copyId, tvDialogHomeCvmStatusValue, vmStatus, tvGrantedTag, tvGrantRemain, tvCancelGrant, tvRenewGrant, renewBtn, tvServerRoom, tvRebootTip, clVmEnter, clVmReboot, clVmReset, clVmChange, tvVmChangeTip, clVmUpload, clVmClear, clNewDevice, clVmReplace, ivVmReplace, tvVmReplaceTip, clVmUpOrDownConfig, ivVmUpOrDownConfig, tvVmUpOrDownConfigTip, clVideoCustomize, ivVideoCustomize, tvVideoCustomizeTip, clUpdateImage, tvUpdateImageTip, tvTimingRebootStatus, tvNextFireTime, tvViewTimingRebootTask, llBottomOptions);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name, for example naming ll_bottom_options when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
