/*
 * Binds the dialog_update layout, which has a LinearLayout root, to ten typed child views, one of
 * them the custom DownloadProgressButton from the app's widget package. As in the other bindings,
 * both inflate overloads produce a root view and pass it to bind. bind resolves the children by ID
 * one at a time and constructs the binding only when all ten exist. If one is absent, it throws
 * with that view's resource name.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.DownloadProgressButton;

import com.galtator.R;

/**
 * This class holds the generated binding for the "dialog_update.xml" layout
 */
public final class DialogUpdateBinding implements ViewBinding {
  /**
   * Typed as plain LinearLayout rather than the AppCompat variant, so bind's cast requires only a
   * LinearLayout or subclass.
   */
  private final LinearLayout rootView;

  /**
   * The layout must declare this ID with cn.galtator.cloudphone.widget.DownloadProgressButton or a
   * subclass. Otherwise bind throws ClassCastException at the lookup.
   */
  public final DownloadProgressButton appDownloadProgress;

  public final ConstraintLayout clUpdateDialogRoot;

  public final TextView dialogCancel;

  public final TextView dialogConfirm;

  public final TextView newVersionName;

  public final ImageView updateClose;

  public final TextView updateContent;

  public final ImageView updateHeadBg;

  public final ConstraintLayout updateOption;

  public final TextView versionSize;

  /**
   * Called only from bind after every lookup returned non-null, so no field of a constructed
   * binding is ever null.
   */
  private DialogUpdateBinding(LinearLayout rootView, DownloadProgressButton appDownloadProgress,
      ConstraintLayout clUpdateDialogRoot, TextView dialogCancel, TextView dialogConfirm,
      TextView newVersionName, ImageView updateClose, TextView updateContent,
      ImageView updateHeadBg, ConstraintLayout updateOption, TextView versionSize) {
    this.rootView = rootView;
    this.appDownloadProgress = appDownloadProgress;
    this.clUpdateDialogRoot = clUpdateDialogRoot;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.newVersionName = newVersionName;
    this.updateClose = updateClose;
    this.updateContent = updateContent;
    this.updateHeadBg = updateHeadBg;
    this.updateOption = updateOption;
    this.versionSize = versionSize;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  public static DialogUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns the dialog's own root, which bind
    // requires; attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogUpdateBinding bind(View rootView) {
    int id;
    missingId: {
      // This lookup runs first, so a layout missing several views reports app_download_progress
      // whenever it is among them.
      id = R.id.app_download_progress;
      DownloadProgressButton appDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadProgress == null) {
        break missingId;
      }

      // Found by ID beneath the root, so despite its name it is a descendant of rootView, not the
      // view returned by getRoot.
      id = R.id.cl_update_dialog_root;
      ConstraintLayout clUpdateDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateDialogRoot == null) {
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

      id = R.id.new_version_name;
      TextView newVersionName = ViewBindings.findChildViewById(rootView, id);
      if (newVersionName == null) {
        break missingId;
      }

      id = R.id.update_close;
      ImageView updateClose = ViewBindings.findChildViewById(rootView, id);
      if (updateClose == null) {
        break missingId;
      }

      id = R.id.update_content;
      TextView updateContent = ViewBindings.findChildViewById(rootView, id);
      if (updateContent == null) {
        break missingId;
      }

      id = R.id.update_head_bg;
      ImageView updateHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (updateHeadBg == null) {
        break missingId;
      }

      id = R.id.update_option;
      ConstraintLayout updateOption = ViewBindings.findChildViewById(rootView, id);
      if (updateOption == null) {
        break missingId;
      }

      id = R.id.version_size;
      TextView versionSize = ViewBindings.findChildViewById(rootView, id);
      if (versionSize == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds, so a root of the wrong class
      // raises ClassCastException here rather than an error about a missing ID.
      return new DialogUpdateBinding((LinearLayout) rootView, appDownloadProgress,
          clUpdateDialogRoot, dialogCancel, dialogConfirm, newVersionName, updateClose,
          updateContent, updateHeadBg, updateOption, versionSize);
    }
    // id still holds the ID from the failed lookup. For example, a missing version_size, the last
    // lookup, yields a message ending in a name of the form package:id/version_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
