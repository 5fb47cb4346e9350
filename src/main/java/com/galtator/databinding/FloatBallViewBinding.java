/*
 * Holds typed references to the views of the float_ball_view layout, so callers can reach its
 * buttons and panels without repeating id lookups. Callers get an instance from inflate, which
 * builds the layout and passes its root to bind, or by calling bind directly on a view tree that
 * already exists. bind resolves each expected child by id and only calls the private constructor
 * once all of them are found. As a result, every field of an instance refers to a view that was
 * present when it was bound, and getRoot returns the LinearLayout those views sit under.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * All fields are final and are set once in the constructor, so a binding keeps pointing at the
 * same views for as long as it is held.
 */
public final class FloatBallViewBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the interface's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final Button bottomBar;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button home;

  @NonNull
  public final Button menu;

  @NonNull
  public final Button pause;

  @NonNull
  public final Button resume;

  @NonNull
  public final Button sendCopy;

  @NonNull
  public final Button sendGpsBtn;

  @NonNull
  public final Button sendTransMsg;

  /**
   * setParams and testParams are LinearLayout containers rather than Buttons, and bind looks them
   * up with that type.
   */
  @NonNull
  public final LinearLayout setParams;

  @NonNull
  public final Button setStreamProfile;

  @NonNull
  public final LinearLayout testParams;

  @NonNull
  public final Button volumnDown;

  @NonNull
  public final Button volumnOff;

  @NonNull
  public final Button volumnOn;

  @NonNull
  public final Button volumnUp;

  private FloatBallViewBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull Button bottomBar, @NonNull Button cancel, @NonNull Button home, @NonNull Button menu,
      @NonNull Button pause, @NonNull Button resume, @NonNull Button sendCopy,
      @NonNull Button sendGpsBtn, @NonNull Button sendTransMsg, @NonNull LinearLayout setParams,
      @NonNull Button setStreamProfile, @NonNull LinearLayout testParams,
      @NonNull Button volumnDown, @NonNull Button volumnOff, @NonNull Button volumnOn,
      @NonNull Button volumnUp) {
    this.rootView = rootView;
    this.back = back;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.home = home;
    this.menu = menu;
    this.pause = pause;
    this.resume = resume;
    this.sendCopy = sendCopy;
    this.sendGpsBtn = sendGpsBtn;
    this.sendTransMsg = sendTransMsg;
    this.setParams = setParams;
    this.setStreamProfile = setStreamProfile;
    this.testParams = testParams;
    this.volumnDown = volumnDown;
    this.volumnOff = volumnOff;
    this.volumnOn = volumnOn;
    this.volumnUp = volumnUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatBallViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the layout's root is inflated detached, so no layout
    // parameters from a parent apply to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatBallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching and is added by hand afterwards, so root is
    // the layout's own top view rather than the parent; passing attachToParent as true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.float_ball_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child that has the right id but a different class fails at its assignment with
   * ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static FloatBallViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so if several views are absent, only the first one in this order
    // is reported.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      Button bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.home;
      Button home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.menu;
      Button menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.pause;
      Button pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.resume;
      Button resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      id = R.id.sendCopy;
      Button sendCopy = ViewBindings.findChildViewById(rootView, id);
      if (sendCopy == null) {
        break missingId;
      }

      id = R.id.send_gps_btn;
      Button sendGpsBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendGpsBtn == null) {
        break missingId;
      }

      id = R.id.sendTransMsg;
      Button sendTransMsg = ViewBindings.findChildViewById(rootView, id);
      if (sendTransMsg == null) {
        break missingId;
      }

      id = R.id.setParams;
      LinearLayout setParams = ViewBindings.findChildViewById(rootView, id);
      if (setParams == null) {
        break missingId;
      }

      id = R.id.setStreamProfile;
      Button setStreamProfile = ViewBindings.findChildViewById(rootView, id);
      if (setStreamProfile == null) {
        break missingId;
      }

      id = R.id.testParams;
      LinearLayout testParams = ViewBindings.findChildViewById(rootView, id);
      if (testParams == null) {
        break missingId;
      }

      id = R.id.volumnDown;
      Button volumnDown = ViewBindings.findChildViewById(rootView, id);
      if (volumnDown == null) {
        break missingId;
      }

      id = R.id.volumnOff;
      Button volumnOff = ViewBindings.findChildViewById(rootView, id);
      if (volumnOff == null) {
        break missingId;
      }

      id = R.id.volumnOn;
      Button volumnOn = ViewBindings.findChildViewById(rootView, id);
      if (volumnOn == null) {
        break missingId;
      }

      id = R.id.volumnUp;
      Button volumnUp = ViewBindings.findChildViewById(rootView, id);
      if (volumnUp == null) {
        break missingId;
      }

      // The root cast runs only after all 17 children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new FloatBallViewBinding((LinearLayout) rootView, back, bottomBar, cancel, home, menu,
          pause, resume, sendCopy, sendGpsBtn, sendTransMsg, setParams, setStreamProfile,
          testParams, volumnDown, volumnOff, volumnOn, volumnUp);
    }
    // For example, if back and bottomBar are found but cancel is not, id still holds R.id.cancel
    // here, and the message ends with its resource name in the form package:id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
