/*
 * Wraps the inflated dialog_full_screen_loading_popup layout and exposes typed references to its
 * views. Both inflate overloads lead into bind, which looks up each required child by ID. The
 * binding is constructed only once every lookup succeeds; otherwise bind throws, naming the first
 * ID that was not found.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galtator.R;

/**
 * This class holds the generated binding for the "dialog_full_screen_loading_popup.xml" layout
 */
public final class DialogFullScreenLoadingPopupBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final ImageView ivBottom;

  public final AppCompatImageView ivModel;

  public final LottieAnimationView lavLoading;

  public final LinearLayoutCompat llLoading;

  public final AppCompatTextView tvPadCode;

  public final AppCompatTextView tvPadName;

  private DialogFullScreenLoadingPopupBinding(LinearLayoutCompat rootView, ImageView ivBottom,
      AppCompatImageView ivModel, LottieAnimationView lavLoading, LinearLayoutCompat llLoading,
      AppCompatTextView tvPadCode, AppCompatTextView tvPadName) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.ivModel = ivModel;
    this.lavLoading = lavLoading;
    this.llLoading = llLoading;
    this.tvPadCode = tvPadCode;
    this.tvPadName = tvPadName;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static DialogFullScreenLoadingPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only so layout params can be generated from it. Attaching is
   * always left to addView below, so a null parent works only while attachToParent is false.
   */
  public static DialogFullScreenLoadingPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_full_screen_loading_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and id is assigned before each one, so when a view is absent the
   * labeled block exits with id still holding that view's ID. Each result's type is inferred from
   * the variable it is assigned to, so a view of the wrong class fails with ClassCastException
   * instead of taking the null branch.
   */
  public static DialogFullScreenLoadingPopupBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ivBottom;
      ImageView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.iv_model;
      AppCompatImageView ivModel = ViewBindings.findChildViewById(rootView, id);
      if (ivModel == null) {
        break missingId;
      }

      id = R.id.lav_loading;
      LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavLoading == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, never the root itself, so this field is
      // filled by casting the root rather than by a lookup. llLoading and getRoot therefore return
      // the same object, and a root that is not a LinearLayoutCompat fails here with
      // ClassCastException.
      LinearLayoutCompat llLoading = (LinearLayoutCompat) rootView;

      id = R.id.tv_pad_code;
      AppCompatTextView tvPadCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPadCode == null) {
        break missingId;
      }

      id = R.id.tv_pad_name;
      AppCompatTextView tvPadName = ViewBindings.findChildViewById(rootView, id);
      if (tvPadName == null) {
        break missingId;
      }

      return new DialogFullScreenLoadingPopupBinding((LinearLayoutCompat) rootView, ivBottom,
          ivModel, lavLoading, llLoading, tvPadCode, tvPadName);
    }
    // Reached only through a break. For example, if tv_pad_code is missing, id still holds
    // R.id.tv_pad_code and the message ends with a name of the form package:id/tv_pad_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
