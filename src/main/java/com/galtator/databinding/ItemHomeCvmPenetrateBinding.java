/*
 * Binds the item_home_cvm_penetrate layout, whose root is a CardView, to typed references for nine
 * child views. inflate inflates the layout, optionally attaches it to a parent, and passes the
 * root to bind. bind finds each child by id in a fixed order, throws on the first absent one, and
 * only after all succeed builds the object through the private constructor.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.AutoRotateImageView;

import com.galtator.R;

public final class ItemHomeCvmPenetrateBinding implements ViewBinding {
  /**
   * Must be a CardView, because bind casts its argument to that type before constructing.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clItemHomeCvmRoot;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flHome;

  @NonNull
  public final FrameLayout flTask;

  /**
   * A custom widget class, so the layout element with this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoRotateImageView loadingIcon;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final LinearLayoutCompat navView;

  @NonNull
  public final FrameLayout rendererContainer;

  /**
   * Private, with bind as the only caller; its argument order must follow this parameter list,
   * since flBack, flHome, flTask and rendererContainer share a type and a swap would still
   * compile.
   */
  private ItemHomeCvmPenetrateBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clItemHomeCvmRoot, @NonNull ConstraintLayout clLoading,
      @NonNull FrameLayout flBack, @NonNull FrameLayout flHome, @NonNull FrameLayout flTask,
      @NonNull AutoRotateImageView loadingIcon, @NonNull TextView loadingTxt,
      @NonNull LinearLayoutCompat navView, @NonNull FrameLayout rendererContainer) {
    this.rootView = rootView;
    this.clItemHomeCvmRoot = clItemHomeCvmRoot;
    this.clLoading = clLoading;
    this.flBack = flBack;
    this.flHome = flHome;
    this.flTask = flTask;
    this.loadingIcon = loadingIcon;
    this.loadingTxt = loadingTxt;
    this.navView = navView;
    this.rendererContainer = rendererContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCvmPenetrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCvmPenetrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the CardView root; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_home_cvm_penetrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the nine children in declaration order; the first null ends the block with id still
   * holding that lookup's id.
   */
  @NonNull
  public static ItemHomeCvmPenetrateBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cl_item_home_cvm_root;
      ConstraintLayout clItemHomeCvmRoot = ViewBindings.findChildViewById(rootView, id);
      if (clItemHomeCvmRoot == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fl_home;
      FrameLayout flHome = ViewBindings.findChildViewById(rootView, id);
      if (flHome == null) {
        break missingId;
      }

      id = R.id.fl_task;
      FrameLayout flTask = ViewBindings.findChildViewById(rootView, id);
      if (flTask == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      AutoRotateImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_txt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      id = R.id.nav_view;
      LinearLayoutCompat navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.renderer_container;
      FrameLayout rendererContainer = ViewBindings.findChildViewById(rootView, id);
      if (rendererContainer == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, even when all children were
      // found.
      return new ItemHomeCvmPenetrateBinding((CardView) rootView, clItemHomeCvmRoot, clLoading,
          flBack, flHome, flTask, loadingIcon, loadingTxt, navView, rendererContainer);
    }
    // Turns the failing id into its resource name, such as one ending in nav_view when that view
    // is absent, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
