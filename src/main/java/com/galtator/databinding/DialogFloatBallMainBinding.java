/*
 * Builds or wraps dialog_float_ball_main, whose root is a ConstraintLayout, and resolves the
 * lay_tabs LinearLayout and the view_pager ViewPager2 by id. Both inflate overloads funnel into
 * bind, which looks up lay_tabs first and view_pager second and constructs the binding only when
 * both exist.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galtator.R;

/**
 * Bindings for dialog_float_ball_main, the float-ball panel: the tab buttons' row and the pager of tab pages.
 */
public final class DialogFloatBallMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layTabs;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogFloatBallMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layTabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layTabs = layTabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFloatBallMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatBallMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView below, so the parent only shapes layout
    // parameters and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_float_ball_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatBallMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If lay_tabs is absent, the break leaves id at R.id.lay_tabs and view_pager is never
      // searched; if only view_pager is absent, id is R.id.view_pager.
      id = R.id.lay_tabs;
      LinearLayout layTabs = ViewBindings.findChildViewById(rootView, id);
      if (layTabs == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout here, unlike the LinearLayout roots of most other
      // bindings in this package; a different root type throws ClassCastException.
      return new DialogFloatBallMainBinding((ConstraintLayout) rootView, layTabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
