/*
 * Holds typed references to the views of the activity_permission_manager layout: six SwitchButton
 * toggles, six views kept only as plain View, two text views and a nested
 * CommonTitleLayoutBinding. Instances are created the same way as the other bindings: inflate
 * builds the tree, and bind looks up every id in field order and calls the private constructor
 * only when all fifteen are present. A missing id stops the pass with a NullPointerException that
 * names it. The nested title binding is built as soon as its view is found, before the remaining
 * lookups.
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

public final class ActivityPermissionManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each toggle has a plain View field named after the same item, such as cameraView for
   * cameraButton and userLocalCopy for userLocalCopyButton. Nothing in this class links the two,
   * so callers pair them by name.
   */
  @NonNull
  public final SwitchButton cameraButton;

  /**
   * Typed as plain View, so only View methods are available without a cast. The lookup in bind
   * fails only when nothing has the id, never because of the view's class.
   */
  @NonNull
  public final View cameraView;

  @NonNull
  public final SwitchButton gravitySensorButton;

  @NonNull
  public final View gravitySensorView;

  @NonNull
  public final SwitchButton locationSwitchButton;

  @NonNull
  public final View locationView;

  @NonNull
  public final SwitchButton microphoneButton;

  @NonNull
  public final View microphoneView;

  /**
   * A nested binding built from the view under the permission_manager id. The pay layout uses the
   * appbar id for the same binding type, so the id changes from layout to layout.
   */
  @NonNull
  public final CommonTitleLayoutBinding permissionManager;

  @NonNull
  public final TextView tvSensor;

  @NonNull
  public final TextView tvSensorTip;

  @NonNull
  public final View userLocalCopy;

  @NonNull
  public final SwitchButton userLocalCopyButton;

  @NonNull
  public final SwitchButton vibratorSwitchButton;

  @NonNull
  public final View vibratorView;

  /**
   * Parameters mix SwitchButton, View and TextView in field order, and the final call in bind must
   * follow the same order. Neighbours of one type, such as tvSensor and tvSensorTip, would still
   * compile if swapped.
   */
  private ActivityPermissionManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchButton cameraButton, @NonNull View cameraView,
      @NonNull SwitchButton gravitySensorButton, @NonNull View gravitySensorView,
      @NonNull SwitchButton locationSwitchButton, @NonNull View locationView,
      @NonNull SwitchButton microphoneButton, @NonNull View microphoneView,
      @NonNull CommonTitleLayoutBinding permissionManager, @NonNull TextView tvSensor,
      @NonNull TextView tvSensorTip, @NonNull View userLocalCopy,
      @NonNull SwitchButton userLocalCopyButton, @NonNull SwitchButton vibratorSwitchButton,
      @NonNull View vibratorView) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.cameraView = cameraView;
    this.gravitySensorButton = gravitySensorButton;
    this.gravitySensorView = gravitySensorView;
    this.locationSwitchButton = locationSwitchButton;
    this.locationView = locationView;
    this.microphoneButton = microphoneButton;
    this.microphoneView = microphoneView;
    this.permissionManager = permissionManager;
    this.tvSensor = tvSensor;
    this.tvSensorTip = tvSensorTip;
    this.userLocalCopy = userLocalCopy;
    this.userLocalCopyButton = userLocalCopyButton;
    this.vibratorSwitchButton = vibratorSwitchButton;
    this.vibratorView = vibratorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permission_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionManagerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name below.
    int id;
    missingId: {
      id = R.id.camera_button;
      // The lookup result is cast to SwitchButton, so a view with this id of another class throws
      // a ClassCastException here instead of reaching the break.
      SwitchButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.camera_view;
      View cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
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

      id = R.id.microphone_view;
      View microphoneView = ViewBindings.findChildViewById(rootView, id);
      if (microphoneView == null) {
        break missingId;
      }

      id = R.id.permission_manager;
      View permissionManager = ViewBindings.findChildViewById(rootView, id);
      if (permissionManager == null) {
        break missingId;
      }
      // Built right after the null check. Any exception from the nested bind is raised before
      // tvSensor and the later ids are checked, and it never reaches the missing-id report below.
      CommonTitleLayoutBinding binding_permissionManager = CommonTitleLayoutBinding.bind(permissionManager);

      // These two ids are camelCase in the resources, unlike the snake_case ids around them, so
      // the R.id names match the field names exactly.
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

      id = R.id.user_local_copy;
      View userLocalCopy = ViewBindings.findChildViewById(rootView, id);
      if (userLocalCopy == null) {
        break missingId;
      }

      id = R.id.user_local_copy_button;
      SwitchButton userLocalCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (userLocalCopyButton == null) {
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

      // Every child has been found by this point. The root still has to be a ConstraintLayout for
      // this cast to succeed.
      return new ActivityPermissionManagerBinding((ConstraintLayout) rootView, cameraButton,
          cameraView, gravitySensorButton, gravitySensorView, locationSwitchButton, locationView,
          microphoneButton, microphoneView, binding_permissionManager, tvSensor, tvSensorTip,
          userLocalCopy, userLocalCopyButton, vibratorSwitchButton, vibratorView);
    }
    // id holds the last id assigned before the break, which is the first one in field order that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
