/*
 * Holds direct references to the views of the fragment_device_grant layout, which sit under a
 * ConstraintLayout root. inflate builds the layout and always routes through bind. bind resolves
 * every expected child by id and only then calls the private constructor, so an instance either
 * has all of its views or is never created. A missing view stops bind at the first absent id in
 * field order and raises a NullPointerException naming that resource.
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

import com.galtator.R;

/**
 * All fields are final and are set once, so the binding keeps the same views for its whole life.
 */
public final class FragmentDeviceGrantBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final ConstraintLayout clAuthorizeType;

  @NonNull
  public final ConstraintLayout clGrantDuration;

  /**
   * bind finds clGrantRoot among the root's children, so it is a separate view from the one
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clGrantRoot;

  @NonNull
  public final ConstraintLayout clSelectDevice;

  @NonNull
  public final ImageView deviceGrantArrow;

  /**
   * TextInputView comes from the app's own widget package, so the layout must declare that class
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final TextInputView etPhone;

  @NonNull
  public final ImageView ivAuthorizeTypeArrow;

  @NonNull
  public final RecyclerView rvDeviceGrant;

  @NonNull
  public final TextView tvAuthorizeTypeTitle;

  @NonNull
  public final TextView tvAuthorizeTypeValue;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDeviceGrantTitle;

  /**
   * Held as an ImageView, like the other two arrow views, and looked up with that type.
   */
  @NonNull
  public final ImageView tvDurationArrow;

  @NonNull
  public final TextView tvDurationCount;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvGrantInfo;

  @NonNull
  public final TextView tvGrantProtocol;

  @NonNull
  public final TextView tvGrantTip;

  /**
   * Only bind calls this constructor, and it passes every argument after its null check.
   */
  private FragmentDeviceGrantBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatCheckBox cbAgree,
      @NonNull ConstraintLayout clAuthorizeType, @NonNull ConstraintLayout clGrantDuration,
      @NonNull ConstraintLayout clGrantRoot, @NonNull ConstraintLayout clSelectDevice,
      @NonNull ImageView deviceGrantArrow, @NonNull TextInputView etPhone,
      @NonNull ImageView ivAuthorizeTypeArrow, @NonNull RecyclerView rvDeviceGrant,
      @NonNull TextView tvAuthorizeTypeTitle, @NonNull TextView tvAuthorizeTypeValue,
      @NonNull TextView tvCount, @NonNull TextView tvDeviceGrantTitle,
      @NonNull ImageView tvDurationArrow, @NonNull TextView tvDurationCount,
      @NonNull TextView tvDurationTitle, @NonNull TextView tvGrantInfo,
      @NonNull TextView tvGrantProtocol, @NonNull TextView tvGrantTip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbAgree = cbAgree;
    this.clAuthorizeType = clAuthorizeType;
    this.clGrantDuration = clGrantDuration;
    this.clGrantRoot = clGrantRoot;
    this.clSelectDevice = clSelectDevice;
    this.deviceGrantArrow = deviceGrantArrow;
    this.etPhone = etPhone;
    this.ivAuthorizeTypeArrow = ivAuthorizeTypeArrow;
    this.rvDeviceGrant = rvDeviceGrant;
    this.tvAuthorizeTypeTitle = tvAuthorizeTypeTitle;
    this.tvAuthorizeTypeValue = tvAuthorizeTypeValue;
    this.tvCount = tvCount;
    this.tvDeviceGrantTitle = tvDeviceGrantTitle;
    this.tvDurationArrow = tvDurationArrow;
    this.tvDurationCount = tvDurationCount;
    this.tvDurationTitle = tvDurationTitle;
    this.tvGrantInfo = tvGrantInfo;
    this.tvGrantProtocol = tvGrantProtocol;
    this.tvGrantTip = tvGrantTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceGrantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceGrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand, so root is the layout's
    // own top view; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_grant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout gets the same missing-view check as bind.
    return bind(root);
  }

  /**
   * A child with the expected id but another class throws ClassCastException at its assignment
   * instead of being reported as missing.
   */
  @NonNull
  public static FragmentDeviceGrantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the order below, so when several views are absent, only the first in this
    // order is named and later ones are not searched.
    missingId: {
      // Layout ids use underscores while fields use camel case, so R.id.btn_confirm fills
      // btnConfirm.
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.cl_authorize_type;
      ConstraintLayout clAuthorizeType = ViewBindings.findChildViewById(rootView, id);
      if (clAuthorizeType == null) {
        break missingId;
      }

      id = R.id.cl_grant_duration;
      ConstraintLayout clGrantDuration = ViewBindings.findChildViewById(rootView, id);
      if (clGrantDuration == null) {
        break missingId;
      }

      id = R.id.cl_grant_root;
      ConstraintLayout clGrantRoot = ViewBindings.findChildViewById(rootView, id);
      if (clGrantRoot == null) {
        break missingId;
      }

      id = R.id.cl_select_device;
      ConstraintLayout clSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (clSelectDevice == null) {
        break missingId;
      }

      id = R.id.device_grant_arrow;
      ImageView deviceGrantArrow = ViewBindings.findChildViewById(rootView, id);
      if (deviceGrantArrow == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputView etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_authorize_type_arrow;
      ImageView ivAuthorizeTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorizeTypeArrow == null) {
        break missingId;
      }

      id = R.id.rv_device_grant;
      RecyclerView rvDeviceGrant = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceGrant == null) {
        break missingId;
      }

      id = R.id.tv_authorize_type_title;
      TextView tvAuthorizeTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizeTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_authorize_type_value;
      TextView tvAuthorizeTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizeTypeValue == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_device_grant_title;
      TextView tvDeviceGrantTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceGrantTitle == null) {
        break missingId;
      }

      id = R.id.tv_duration_arrow;
      ImageView tvDurationArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationArrow == null) {
        break missingId;
      }

      id = R.id.tv_duration_count;
      TextView tvDurationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationCount == null) {
        break missingId;
      }

      id = R.id.tv_duration_title;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_grant_info;
      TextView tvGrantInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantInfo == null) {
        break missingId;
      }

      id = R.id.tv_grant_protocol;
      TextView tvGrantProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantProtocol == null) {
        break missingId;
      }

      id = R.id.tv_grant_tip;
      TextView tvGrantTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGrantTip == null) {
        break missingId;
      }

      // The root cast runs only after all 20 children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentDeviceGrantBinding((ConstraintLayout) rootView, btnConfirm, cbAgree,
          clAuthorizeType, clGrantDuration, clGrantRoot, clSelectDevice, deviceGrantArrow, etPhone,
          ivAuthorizeTypeArrow, rvDeviceGrant, tvAuthorizeTypeTitle, tvAuthorizeTypeValue, tvCount,
          tvDeviceGrantTitle, tvDurationArrow, tvDurationCount, tvDurationTitle, tvGrantInfo,
          tvGrantProtocol, tvGrantTip);
    }
    // For example, if btn_confirm is found but cb_agree is not, id holds R.id.cb_agree, and the
    // message ends with a name of the form package:id/cb_agree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
