/*
 * Wraps an inflated clipboard item layout and keeps direct references to its two image views and
 * one text view, so callers don't repeat lookups. Both inflate overloads end in bind. bind finds
 * each child by id and either builds the holder or throws with the name of the first id it could
 * not find.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class ItemClipboardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView iv1;

  public final ImageView ivDeleteBtn;

  public final TextView tv1;

  private ItemClipboardBinding(ConstraintLayout rootView, ImageView iv1, ImageView ivDeleteBtn,
      TextView tv1) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.ivDeleteBtn = ivDeleteBtn;
    this.tv1 = tv1;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemClipboardBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  public static ItemClipboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_clipboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemClipboardBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each lookup, so it holds the id last tried and the message names the missing view. For
    // example, a layout with iv_1 but no iv_delete_btn reports iv_delete_btn, and tv_1 is never
    // searched.
    missingId: {
      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_delete_btn;
      ImageView ivDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteBtn == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemClipboardBinding((ConstraintLayout) rootView, iv1, ivDeleteBtn, tv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
