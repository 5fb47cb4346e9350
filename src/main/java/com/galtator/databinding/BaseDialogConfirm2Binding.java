/*
 * Builds or wraps the base_dialog_confirm2 view tree and holds its status image, title, content
 * text and cancel and confirm texts as final fields. Both inflate overloads pass the new root to
 * bind, which searches for the five views under the root in a fixed order. Construction happens
 * only after every lookup returns a view, so callers may use any field without a null check.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

/**
 * Typed handles to base_dialog_confirm2, the confirm popup with a status image.
 */
public final class BaseDialogConfirm2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  private BaseDialogConfirm2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivStatus, @NonNull TextView dialogTitle, @NonNull TextView tvContent, @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.dialogTitle = dialogTitle;
    this.tvContent = tvContent;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogConfirm2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false with a parent gives the root the parent's layout parameters without attaching
    // it; attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.base_dialog_confirm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogConfirm2Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order is iv_status, dialog_title, tv_content, dialog_cancel, dialog_confirm; e.g.
      // if iv_status and dialog_title exist but tv_content does not, id stays at R.id.tv_content
      // and the last two are never searched.
      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }
      id = R.id.dialog_confirm;
      TextView dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BaseDialogConfirm2Binding((LinearLayout) rootView, ivStatus, dialogTitle, tvContent, dialogCancel, dialogConfirm);
    }
    // id names the view that broke out, and is turned here into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
