/*
 * Declares the data-binding holder for the small image item layout and exposes its image and title
 * views. Every inflate overload ends in ViewDataBinding.inflateInternal with item_cvm_small_image.
 * Both bind overloads go through the superclass bind with that same layout id. The overloads that
 * take no component fill in DataBindingUtil's default component before delegating.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.R;

public abstract class ItemCvmSmallImageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount tells the superclass how many observable fields a subclass listens to; the
   * two view references are final and set once here.
   */
  protected ItemCvmSmallImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImage, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCvmSmallImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, in which case the layout is inflated without parent layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCvmSmallImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCvmSmallImageBinding>inflateInternal(inflater, R.layout.item_cvm_small_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCvmSmallImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attach false, the result is a detached view tree that the caller must add
    // somewhere itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCvmSmallImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCvmSmallImageBinding>inflateInternal(inflater, R.layout.item_cvm_small_image, null, false, component);
  }

  public static ItemCvmSmallImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCvmSmallImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The library result is cast to this type, so the view passed in must come from the
    // item_cvm_small_image layout.
    return (ItemCvmSmallImageBinding)bind(component, view, R.layout.item_cvm_small_image);
  }
}
