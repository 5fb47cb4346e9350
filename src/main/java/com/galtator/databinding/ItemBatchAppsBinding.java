/*
 * Binds the item_batch_apps layout, whose LinearLayout root holds an image view, an inner
 * LinearLayout and two TextViews. bind looks up four children by id and takes the fifth field,
 * uploadedItem, straight from the root, so that field and getRoot return the same object. Both
 * inflate overloads end in bind. An absent child ends in a NullPointerException carrying its
 * resource name.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ItemBatchAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An AppCompatImageView, not a CheckBox. ImageView does not implement Checkable, so this view
   * keeps no checked state of its own.
   */
  @NonNull
  public final AppCompatImageView cbChoose;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPackage;

  /**
   * Not found by id. bind stores the root view itself here, so this is the object getRoot returns.
   */
  @NonNull
  public final LinearLayout uploadedItem;

  /**
   * Receives the root twice, as rootView and as uploadedItem.
   */
  private ItemBatchAppsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView cbChoose,
      @NonNull LinearLayout llMain, @NonNull TextView tvName, @NonNull TextView tvPackage,
      @NonNull LinearLayout uploadedItem) {
    this.rootView = rootView;
    this.cbChoose = cbChoose;
    this.llMain = llMain;
    this.tvName = tvName;
    this.tvPackage = tvPackage;
    this.uploadedItem = uploadedItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatchAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatchAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the item's root, not the parent. The parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_batch_apps, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or a NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatchAppsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // cb_choose is checked first and tv_package last. A layout missing both ll_main and tv_name
    // reports ll_main.
    missingId: {
      id = R.id.cb_choose;
      AppCompatImageView cbChoose = ViewBindings.findChildViewById(rootView, id);
      if (cbChoose == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_package;
      TextView tvPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvPackage == null) {
        break missingId;
      }

      // Needs no null check because it is the argument itself. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout uploadedItem = (LinearLayout) rootView;

      return new ItemBatchAppsBinding((LinearLayout) rootView, cbChoose, llMain, tvName, tvPackage,
          uploadedItem);
    }
    // Reached only through a break, when id holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
