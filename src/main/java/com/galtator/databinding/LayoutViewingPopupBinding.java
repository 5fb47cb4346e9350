/*
 * Wraps a popup layout whose root is a LinearLayoutCompat and exposes twelve of its descendant
 * views as typed final fields: a container, an image view and a text view for each of Single,
 * Four, Nine and Sixteen. Either inflate overload inflates the layout and passes the root to bind,
 * and bind can also be called on a view already inflated from the same layout. bind resolves every
 * child before the private constructor runs, so a binding exists only once all twelve are found.
 * If any is absent, bind throws instead.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class LayoutViewingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivFour;

  @NonNull
  public final AppCompatImageView ivNine;

  @NonNull
  public final AppCompatImageView ivSingle;

  @NonNull
  public final AppCompatImageView ivSixteen;

  @NonNull
  public final LinearLayoutCompat llFour;

  @NonNull
  public final LinearLayoutCompat llNine;

  @NonNull
  public final LinearLayoutCompat llSingle;

  @NonNull
  public final LinearLayoutCompat llSixteen;

  @NonNull
  public final AppCompatTextView tvFour;

  @NonNull
  public final AppCompatTextView tvNine;

  @NonNull
  public final AppCompatTextView tvSingle;

  @NonNull
  public final AppCompatTextView tvSixteen;

  /**
   * Private, so bind is the only caller and every argument has been null-checked before the fields
   * are assigned.
   */
  private LayoutViewingPopupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivFour, @NonNull AppCompatImageView ivNine,
      @NonNull AppCompatImageView ivSingle, @NonNull AppCompatImageView ivSixteen,
      @NonNull LinearLayoutCompat llFour, @NonNull LinearLayoutCompat llNine,
      @NonNull LinearLayoutCompat llSingle, @NonNull LinearLayoutCompat llSixteen,
      @NonNull AppCompatTextView tvFour, @NonNull AppCompatTextView tvNine,
      @NonNull AppCompatTextView tvSingle, @NonNull AppCompatTextView tvSixteen) {
    this.rootView = rootView;
    this.ivFour = ivFour;
    this.ivNine = ivNine;
    this.ivSingle = ivSingle;
    this.ivSixteen = ivSixteen;
    this.llFour = llFour;
    this.llNine = llNine;
    this.llSingle = llSingle;
    this.llSixteen = llSixteen;
    this.tvFour = tvFour;
    this.tvNine = tvNine;
    this.tvSingle = tvSingle;
    this.tvSixteen = tvSixteen;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and its own layout_ attributes have no container
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and is done by hand below, so root stays the inflated view;
    // inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_viewing_popup, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewingPopupBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves the block with id still set to the lookup that failed; only a full pass
    // reaches the return inside it.
    missingId: {
      id = R.id.iv_four;
      AppCompatImageView ivFour = ViewBindings.findChildViewById(rootView, id);
      if (ivFour == null) {
        break missingId;
      }

      // Checks run in alphabetical order of ID name, so with both iv_nine and tv_four absent, the
      // break here fires first and iv_nine is the one reported.
      id = R.id.iv_nine;
      AppCompatImageView ivNine = ViewBindings.findChildViewById(rootView, id);
      if (ivNine == null) {
        break missingId;
      }

      id = R.id.iv_single;
      AppCompatImageView ivSingle = ViewBindings.findChildViewById(rootView, id);
      if (ivSingle == null) {
        break missingId;
      }

      id = R.id.iv_sixteen;
      AppCompatImageView ivSixteen = ViewBindings.findChildViewById(rootView, id);
      if (ivSixteen == null) {
        break missingId;
      }

      id = R.id.ll_four;
      LinearLayoutCompat llFour = ViewBindings.findChildViewById(rootView, id);
      if (llFour == null) {
        break missingId;
      }

      id = R.id.ll_nine;
      LinearLayoutCompat llNine = ViewBindings.findChildViewById(rootView, id);
      if (llNine == null) {
        break missingId;
      }

      id = R.id.ll_single;
      LinearLayoutCompat llSingle = ViewBindings.findChildViewById(rootView, id);
      if (llSingle == null) {
        break missingId;
      }

      id = R.id.ll_sixteen;
      LinearLayoutCompat llSixteen = ViewBindings.findChildViewById(rootView, id);
      if (llSixteen == null) {
        break missingId;
      }

      id = R.id.tv_four;
      AppCompatTextView tvFour = ViewBindings.findChildViewById(rootView, id);
      if (tvFour == null) {
        break missingId;
      }

      id = R.id.tv_nine;
      AppCompatTextView tvNine = ViewBindings.findChildViewById(rootView, id);
      if (tvNine == null) {
        break missingId;
      }

      id = R.id.tv_single;
      AppCompatTextView tvSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingle == null) {
        break missingId;
      }

      id = R.id.tv_sixteen;
      AppCompatTextView tvSixteen = ViewBindings.findChildViewById(rootView, id);
      if (tvSixteen == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root of another class throws
      // ClassCastException rather than the missing-view error.
      return new LayoutViewingPopupBinding((LinearLayoutCompat) rootView, ivFour, ivNine, ivSingle,
          ivSixteen, llFour, llNine, llSingle, llSixteen, tvFour, tvNine, tvSingle, tvSixteen);
    }
    // getResourceName gives the package:type/entry form, which ends in id/iv_nine in the case
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
