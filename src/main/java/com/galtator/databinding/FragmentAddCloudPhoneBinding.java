/*
 * Declares the typed view fields for the fragment_add_cloud_phone layout and the static entry
 * points that create or attach a data binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id. bind hands an existing view to the
 * library's bind with the same id and casts the result. The overloads without a component argument
 * pass DataBindingUtil's default component, and a subclass supplies the resolved views through the
 * constructor.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.galtator.cloudphone.widget.RefreshHeader;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtator.R;

public abstract class FragmentAddCloudPhoneBinding extends ViewDataBinding {
  @NonNull
  public final RefreshHeader refreshHeader;

  @NonNull
  public final RecyclerView rvAddCloudPhone;

  @NonNull
  public final SmartRefreshLayout srlCreateCvm;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields it must track; the view
   * arguments are stored as given, without any lookup here.
   */
  protected FragmentAddCloudPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RefreshHeader refreshHeader, RecyclerView rvAddCloudPhone, SmartRefreshLayout srlCreateCvm,
      AppCompatTextView title, AppCompatTextView title2, ConstraintLayout toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshHeader = refreshHeader;
    this.rvAddCloudPhone = rvAddCloudPhone;
    this.srlCreateCvm = srlCreateCvm;
    this.title = title;
    this.title2 = title2;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentAddCloudPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, so both paths inflate the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCloudPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCloudPhoneBinding>inflateInternal(inflater, R.layout.fragment_add_cloud_phone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddCloudPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, this follows the same path as passing null and false to the form that takes
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCloudPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCloudPhoneBinding>inflateInternal(inflater, R.layout.fragment_add_cloud_phone, null, false, component);
  }

  @NonNull
  public static FragmentAddCloudPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCloudPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the result is then
    // cast to this type.
    return (FragmentAddCloudPhoneBinding)bind(component, view, R.layout.fragment_add_cloud_phone);
  }
}
