/*
 * Holds typed references to every view that bind requires inside the home fragment layout, so
 * callers reach them through fields instead of repeated id lookups. Either inflate overload
 * inflates the layout and hands the new root to bind, and bind can also be called directly on a
 * root inflated elsewhere. bind looks up each child id beneath the root in a fixed order and
 * builds an instance only when all of them are found; otherwise it throws, naming the first id
 * that was missing. The resulting object holds only final references into the live view hierarchy
 * and keeps no other state.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.RefreshHeader;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtator.R;
import com.youth.banner.Banner;

/**
 * Instances come only from bind, through the private constructor, so every field of any instance
 * points at a view that was found under its root.
 */
public final class LayoutHomeFragmentBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot as its concrete CoordinatorLayout
   * type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final Button btnBatchAll;

  @NonNull
  public final TextView btnPenetrateCancel;

  @NonNull
  public final ConstraintLayout clBatchHeader;

  @NonNull
  public final ConstraintLayout clBatchNext;

  /**
   * Declared as a TextView although it shares the cl prefix of the container fields; the declared
   * type, not the prefix, decides which methods callers can use on it.
   */
  @NonNull
  public final TextView clBatchOperate;

  @NonNull
  public final ConstraintLayout clBatchSync;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clHomeContent;

  @NonNull
  public final ConstraintLayout clPenetrateBottom;

  /**
   * A LinearLayout, unlike the other cl fields, so children added to it in code need
   * LinearLayout.LayoutParams rather than ConstraintLayout params.
   */
  @NonNull
  public final LinearLayout clPenetrateTitle;

  @NonNull
  public final ConstraintLayout clRv;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final ConstraintLayout clSync;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatEditText edSearch;

  @NonNull
  public final ImageView ivAndroidLogo;

  /**
   * A Button despite its iv prefix; ivHomeViewing below is likewise a TextView and
   * tvHomeGroupControl an ImageView, so go by the declared types.
   */
  @NonNull
  public final Button ivBatchCancel;

  @NonNull
  public final TextView ivHomeViewing;

  @NonNull
  public final ImageView ivPenetrateMenu;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final SmartRefreshLayout refreshCvm;

  @NonNull
  public final RefreshHeader rhCvm;

  @NonNull
  public final RecyclerView rvHome;

  @NonNull
  public final RecyclerView rvPenetrateNumber;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBatchNext;

  @NonNull
  public final ImageView tvHomeGroupControl;

  @NonNull
  public final TextView tvHomeGroupTitle;

  @NonNull
  public final TextView tvHomeSort;

  @NonNull
  public final AppCompatTextView tvQualificationRules;

  @NonNull
  public final TextView tvSelectVmCount;

  @NonNull
  public final TextView tvSyncCancel;

  @NonNull
  public final TextView tvVmName;

  /**
   * Only bind calls this, after every lookup succeeded, so each argument is non-null. The argument
   * order must match the call in bind exactly, because many parameters share a type and a swapped
   * pair would still compile.
   */
  private LayoutHomeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Banner banner, @NonNull Button btnBatchAll,
      @NonNull TextView btnPenetrateCancel, @NonNull ConstraintLayout clBatchHeader,
      @NonNull ConstraintLayout clBatchNext, @NonNull TextView clBatchOperate,
      @NonNull ConstraintLayout clBatchSync, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clHomeContent, @NonNull ConstraintLayout clPenetrateBottom,
      @NonNull LinearLayout clPenetrateTitle, @NonNull ConstraintLayout clRv,
      @NonNull ConstraintLayout clSearch, @NonNull ConstraintLayout clSync,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatEditText edSearch,
      @NonNull ImageView ivAndroidLogo, @NonNull Button ivBatchCancel,
      @NonNull TextView ivHomeViewing, @NonNull ImageView ivPenetrateMenu,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSearchClear,
      @NonNull SmartRefreshLayout refreshCvm, @NonNull RefreshHeader rhCvm,
      @NonNull RecyclerView rvHome, @NonNull RecyclerView rvPenetrateNumber,
      @NonNull TabLayout tabLayout, @NonNull TextView tvBatchNext,
      @NonNull ImageView tvHomeGroupControl, @NonNull TextView tvHomeGroupTitle,
      @NonNull TextView tvHomeSort, @NonNull AppCompatTextView tvQualificationRules,
      @NonNull TextView tvSelectVmCount, @NonNull TextView tvSyncCancel,
      @NonNull TextView tvVmName) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.banner = banner;
    this.btnBatchAll = btnBatchAll;
    this.btnPenetrateCancel = btnPenetrateCancel;
    this.clBatchHeader = clBatchHeader;
    this.clBatchNext = clBatchNext;
    this.clBatchOperate = clBatchOperate;
    this.clBatchSync = clBatchSync;
    this.clHeader = clHeader;
    this.clHomeContent = clHomeContent;
    this.clPenetrateBottom = clPenetrateBottom;
    this.clPenetrateTitle = clPenetrateTitle;
    this.clRv = clRv;
    this.clSearch = clSearch;
    this.clSync = clSync;
    this.coordinatorLayout = coordinatorLayout;
    this.edSearch = edSearch;
    this.ivAndroidLogo = ivAndroidLogo;
    this.ivBatchCancel = ivBatchCancel;
    this.ivHomeViewing = ivHomeViewing;
    this.ivPenetrateMenu = ivPenetrateMenu;
    this.ivSearch = ivSearch;
    this.ivSearchClear = ivSearchClear;
    this.refreshCvm = refreshCvm;
    this.rhCvm = rhCvm;
    this.rvHome = rvHome;
    this.rvPenetrateNumber = rvPenetrateNumber;
    this.tabLayout = tabLayout;
    this.tvBatchNext = tvBatchNext;
    this.tvHomeGroupControl = tvHomeGroupControl;
    this.tvHomeGroupTitle = tvHomeGroupTitle;
    this.tvHomeSort = tvHomeSort;
    this.tvQualificationRules = tvQualificationRules;
    this.tvSelectVmCount = tvSelectVmCount;
    this.tvSyncCancel = tvSyncCancel;
    this.tvVmName = tvVmName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The root passed to bind, already narrowed to CoordinatorLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static LayoutHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params from,
    // and the returned view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from it
    // without attaching. Attaching is then done separately so the root handed to bind is always
    // the layout's own root; the inflater would return the parent instead if it attached.
    View root = inflater.inflate(R.layout.layout_home_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    // bind runs after addView, so when attaching, a missing view throws only after the root is
    // already in the parent.
    return bind(root);
  }

  /**
   * Requires a CoordinatorLayout root that carries every id below. If, say, cl_search is absent,
   * the block breaks with id set to R.id.cl_search, the exception names that id, and later ids are
   * never checked.
   */
  @NonNull
  public static LayoutHomeFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, on a break, id names exactly the view that
      // was missing. The lookup order decides which id is reported when several are absent: with
      // both banner and tv_vm_name gone, only banner is named.
      id = R.id.appbar;
      // findChildViewById infers its return type from the variable, so a view with the right id
      // but an incompatible class fails here with a ClassCastException rather than returning null.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_batch_all;
      Button btnBatchAll = ViewBindings.findChildViewById(rootView, id);
      if (btnBatchAll == null) {
        break missingId;
      }

      id = R.id.btn_penetrate_cancel;
      TextView btnPenetrateCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPenetrateCancel == null) {
        break missingId;
      }

      id = R.id.cl_batch_header;
      ConstraintLayout clBatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (clBatchHeader == null) {
        break missingId;
      }

      id = R.id.cl_batch_next;
      ConstraintLayout clBatchNext = ViewBindings.findChildViewById(rootView, id);
      if (clBatchNext == null) {
        break missingId;
      }

      id = R.id.cl_batch_operate;
      TextView clBatchOperate = ViewBindings.findChildViewById(rootView, id);
      if (clBatchOperate == null) {
        break missingId;
      }

      id = R.id.cl_batch_sync;
      ConstraintLayout clBatchSync = ViewBindings.findChildViewById(rootView, id);
      if (clBatchSync == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.cl_home_content;
      ConstraintLayout clHomeContent = ViewBindings.findChildViewById(rootView, id);
      if (clHomeContent == null) {
        break missingId;
      }

      id = R.id.cl_penetrate_bottom;
      ConstraintLayout clPenetrateBottom = ViewBindings.findChildViewById(rootView, id);
      if (clPenetrateBottom == null) {
        break missingId;
      }

      id = R.id.cl_penetrate_title;
      LinearLayout clPenetrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (clPenetrateTitle == null) {
        break missingId;
      }

      id = R.id.cl_rv;
      ConstraintLayout clRv = ViewBindings.findChildViewById(rootView, id);
      if (clRv == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.cl_sync;
      ConstraintLayout clSync = ViewBindings.findChildViewById(rootView, id);
      if (clSync == null) {
        break missingId;
      }

      // The root is cast rather than searched for. This cast runs only after the first fifteen
      // lookups succeed, so a missing earlier child is reported before a wrong root type.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.ed_search;
      AppCompatEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.iv_android_logo;
      ImageView ivAndroidLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAndroidLogo == null) {
        break missingId;
      }

      id = R.id.iv_batch_cancel;
      Button ivBatchCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivBatchCancel == null) {
        break missingId;
      }

      id = R.id.iv_home_viewing;
      TextView ivHomeViewing = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeViewing == null) {
        break missingId;
      }

      id = R.id.iv_penetrate_menu;
      ImageView ivPenetrateMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivPenetrateMenu == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_clear;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.refresh_cvm;
      SmartRefreshLayout refreshCvm = ViewBindings.findChildViewById(rootView, id);
      if (refreshCvm == null) {
        break missingId;
      }

      id = R.id.rh_cvm;
      RefreshHeader rhCvm = ViewBindings.findChildViewById(rootView, id);
      if (rhCvm == null) {
        break missingId;
      }

      id = R.id.rv_home;
      RecyclerView rvHome = ViewBindings.findChildViewById(rootView, id);
      if (rvHome == null) {
        break missingId;
      }

      id = R.id.rv_penetrate_number;
      RecyclerView rvPenetrateNumber = ViewBindings.findChildViewById(rootView, id);
      if (rvPenetrateNumber == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_batch_next;
      TextView tvBatchNext = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchNext == null) {
        break missingId;
      }

      id = R.id.tv_home_group_control;
      ImageView tvHomeGroupControl = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeGroupControl == null) {
        break missingId;
      }

      id = R.id.tv_home_group_title;
      TextView tvHomeGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_home_sort;
      TextView tvHomeSort = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSort == null) {
        break missingId;
      }

      id = R.id.tv_qualification_rules;
      AppCompatTextView tvQualificationRules = ViewBindings.findChildViewById(rootView, id);
      if (tvQualificationRules == null) {
        break missingId;
      }

      id = R.id.tv_select_vm_count;
      TextView tvSelectVmCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVmCount == null) {
        break missingId;
      }

      id = R.id.tv_sync_cancel;
      TextView tvSyncCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncCancel == null) {
        break missingId;
      }

      id = R.id.tv_vm_name;
      TextView tvVmName = ViewBindings.findChildViewById(rootView, id);
      if (tvVmName == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast again for the rootView
      // parameter, which is the same object passed as coordinatorLayout.
      return new LayoutHomeFragmentBinding((CoordinatorLayout) rootView, appbar, banner, btnBatchAll,
          btnPenetrateCancel, clBatchHeader, clBatchNext, clBatchOperate, clBatchSync, clHeader,
          clHomeContent, clPenetrateBottom, clPenetrateTitle, clRv, clSearch, clSync,
          coordinatorLayout, edSearch, ivAndroidLogo, ivBatchCancel, ivHomeViewing,
          ivPenetrateMenu, ivSearch, ivSearchClear, refreshCvm, rhCvm, rvHome, rvPenetrateNumber,
          tabLayout, tvBatchNext, tvHomeGroupControl, tvHomeGroupTitle, tvHomeSort,
          tvQualificationRules, tvSelectVmCount, tvSyncCancel, tvVmName);
    }
    // id still holds the value set just before the break, and getResourceName turns it into the
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the failure points at the layout id rather than at
    // a later use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
