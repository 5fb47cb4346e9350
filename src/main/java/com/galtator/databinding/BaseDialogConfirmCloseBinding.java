/*
 * Inflates the base_dialog_confirm_close layout and holds typed references to its ConstraintLayout
 * root and five child views: three TextViews, an ImageButton and a FrameLayout. Both inflate
 * overloads end in bind, which does every lookup, and bind can also be called on a view inflated
 * elsewhere. A binding only comes out of bind, so none of its fields is ever null.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class BaseDialogConfirmCloseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final ImageButton dialogClose;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final FrameLayout dialogContent;

  @NonNull
  public final TextView dialogTitle;

  private BaseDialogConfirmCloseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancel, @NonNull ImageButton dialogClose,
      @NonNull TextView dialogConfirm, @NonNull FrameLayout dialogContent,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogClose = dialogClose;
    this.dialogConfirm = dialogConfirm;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogConfirmCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent is used for the root's layout attributes during
    // inflation, and the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogConfirmCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, because its third argument is always false, so parent
    // only supplies layout params. Attaching is done by hand below, and attachToParent true with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.base_dialog_confirm_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogConfirmCloseBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups stop at the first null. When several views are absent, only the first one in this
    // order is named in the error.
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      FrameLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new BaseDialogConfirmCloseBinding((ConstraintLayout) rootView, dialogCancel,
          dialogClose, dialogConfirm, dialogContent, dialogTitle);
    }
    // Throwing here instead of returning null means a caller never gets a binding with some views
    // unset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
