/*
 * Builds or wraps the activity_use_code view tree and resolves code_title, tab_layout and
 * view_pager by id, in that order. The code_title view is an included layout, so it is wrapped in
 * its own CommonTitleLayoutBinding instead of being kept as a bare View, and callers reach its
 * children through that. Both inflate overloads end in bind, and the constructor runs only once
 * every lookup has succeeded.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.galtator.R;

/**
 * Binds activity_use_code: the title bar, the code-mode tabs and their pages.
 */
public final class ActivityUseCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleLayoutBinding codeTitle;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityUseCodeBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleLayoutBinding codeTitle, @NonNull CommonTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.codeTitle = codeTitle;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent shape layout parameters without adding the view;
    // the explicit addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_use_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.code_title;
      View codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }
      // The nested binding is built before tab_layout is checked, so any exception from
      // CommonTitleLayoutBinding.bind surfaces ahead of a missing-id error for the later two
      // views.
      CommonTitleLayoutBinding binding_codeTitle = CommonTitleLayoutBinding.bind(codeTitle);

      id = R.id.tab_layout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityUseCodeBinding((LinearLayout) rootView, binding_codeTitle, tabLayout, viewPager);
    }
    // id still holds the id of the lookup that broke out, so the message names that view by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
