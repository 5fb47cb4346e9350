/*
 * Maps the fragment_device_transfer layout onto a ConstraintLayout root plus fifteen typed child
 * views, so callers reach them as fields instead of repeated findViewById calls. Both inflate
 * overloads end in bind, and bind can also be called directly on a view inflated elsewhere. bind
 * resolves the ids one after another and throws a NullPointerException naming the first resource
 * it cannot find. As a result, every child field of a returned binding is non-null. The
 * constructor is private, which makes bind the single way to build an instance.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.TextInputView;

import com.kyleduo.switchbutton.SwitchButton;
import com.galtator.R;

public final class FragmentDeviceTransferBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot; its static type is ConstraintLayout because
   * bind casts the incoming view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final ConstraintLayout clSelectDevice;

  @NonNull
  public final ConstraintLayout clTransferRoot;

  @NonNull
  public final ImageView deviceTransferArrow;

  @NonNull
  public final TextInputView etPhone;

  @NonNull
  public final RecyclerView rvDeviceTransfer;

  @NonNull
  public final SwitchButton sbTransferClearData;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDeviceTransferTitle;

  @NonNull
  public final TextView tvTransferClearDataDesc;

  @NonNull
  public final TextView tvTransferClearDataTitle;

  @NonNull
  public final TextView tvTransferInfo;

  @NonNull
  public final TextView tvTransferProtocol;

  @NonNull
  public final TextView tvTransferTip;

  /**
   * Called only from bind, after all fifteen lookups succeeded; several parameters share the
   * TextView type, so swapping arguments in bind would still compile but put views in the wrong
   * fields.
   */
  private FragmentDeviceTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatCheckBox cbAgree,
      @NonNull ConstraintLayout clSelectDevice, @NonNull ConstraintLayout clTransferRoot,
      @NonNull ImageView deviceTransferArrow, @NonNull TextInputView etPhone,
      @NonNull RecyclerView rvDeviceTransfer, @NonNull SwitchButton sbTransferClearData,
      @NonNull TextView tvCount, @NonNull TextView tvDeviceTransferTitle,
      @NonNull TextView tvTransferClearDataDesc, @NonNull TextView tvTransferClearDataTitle,
      @NonNull TextView tvTransferInfo, @NonNull TextView tvTransferProtocol,
      @NonNull TextView tvTransferTip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbAgree = cbAgree;
    this.clSelectDevice = clSelectDevice;
    this.clTransferRoot = clTransferRoot;
    this.deviceTransferArrow = deviceTransferArrow;
    this.etPhone = etPhone;
    this.rvDeviceTransfer = rvDeviceTransfer;
    this.sbTransferClearData = sbTransferClearData;
    this.tvCount = tvCount;
    this.tvDeviceTransferTitle = tvDeviceTransferTitle;
    this.tvTransferClearDataDesc = tvTransferClearDataDesc;
    this.tvTransferClearDataTitle = tvTransferClearDataTitle;
    this.tvTransferInfo = tvTransferInfo;
    this.tvTransferProtocol = tvTransferProtocol;
    this.tvTransferTip = tvTransferTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent LayoutInflater has no container to build LayoutParams from, so the root
    // element's layout_ attributes are dropped; use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true: parent only supplies LayoutParams
    // here, and the view is added by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_device_transfer, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before bind runs, so a missing id throws after root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceTransferBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when control breaks out of the block it still holds the id that
    // failed.
    int id;
    // A break from this labeled block skips the return and falls through to the throw; the return
    // is reached only when all fifteen lookups found a view.
    missingId: {
      id = R.id.btn_confirm;
      // findChildViewById is generic and its result is cast on assignment, so a view of an
      // unrelated class under this id raises ClassCastException instead of yielding null.
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.cl_select_device;
      ConstraintLayout clSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (clSelectDevice == null) {
        break missingId;
      }

      id = R.id.cl_transfer_root;
      ConstraintLayout clTransferRoot = ViewBindings.findChildViewById(rootView, id);
      if (clTransferRoot == null) {
        break missingId;
      }

      id = R.id.device_transfer_arrow;
      ImageView deviceTransferArrow = ViewBindings.findChildViewById(rootView, id);
      if (deviceTransferArrow == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputView etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.rv_device_transfer;
      RecyclerView rvDeviceTransfer = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceTransfer == null) {
        break missingId;
      }

      id = R.id.sb_transfer_clear_data;
      SwitchButton sbTransferClearData = ViewBindings.findChildViewById(rootView, id);
      if (sbTransferClearData == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_device_transfer_title;
      TextView tvDeviceTransferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTransferTitle == null) {
        break missingId;
      }

      id = R.id.tv_transfer_clear_data_desc;
      TextView tvTransferClearDataDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferClearDataDesc == null) {
        break missingId;
      }

      id = R.id.tv_transfer_clear_data_title;
      TextView tvTransferClearDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferClearDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_transfer_info;
      TextView tvTransferInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferInfo == null) {
        break missingId;
      }

      id = R.id.tv_transfer_protocol;
      TextView tvTransferProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferProtocol == null) {
        break missingId;
      }

      id = R.id.tv_transfer_tip;
      TextView tvTransferTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTip == null) {
        break missingId;
      }

      // The root is cast only after the children are found; a root of another class passes every
      // lookup and then fails here with ClassCastException.
      return new FragmentDeviceTransferBinding((ConstraintLayout) rootView, btnConfirm, cbAgree,
          clSelectDevice, clTransferRoot, deviceTransferArrow, etPhone, rvDeviceTransfer,
          sbTransferClearData, tvCount, tvDeviceTransferTitle, tvTransferClearDataDesc,
          tvTransferClearDataTitle, tvTransferInfo, tvTransferProtocol, tvTransferTip);
    }
    // Example: if tv_count is absent, id stays R.id.tv_count, the later ids are never checked, and
    // the name comes back in package:id/tv_count form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
