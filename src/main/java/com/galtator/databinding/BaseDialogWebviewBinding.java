/*
 * Inflates the base_dialog_webview layout and holds its LinearLayout root plus a check box, a
 * MaxHeightFrameLayout and a WebView. Both inflate overloads lead into bind, which finds the three
 * children by ID and refuses to build a binding if any is absent, so callers can use the public
 * fields without null checks.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galtator.cloudphone.widget.MaxHeightFrameLayout;

import com.galtator.R;

public final class BaseDialogWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox dialogDontShowAgain;

  @NonNull
  public final MaxHeightFrameLayout maxHeightContainer;

  @NonNull
  public final WebView webView;

  private BaseDialogWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox dialogDontShowAgain,
      @NonNull MaxHeightFrameLayout maxHeightContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.dialogDontShowAgain = dialogDontShowAgain;
    this.maxHeightContainer = maxHeightContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When a parent is given, it only provides layout
    // params, and the attach happens below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.base_dialog_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogWebviewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Checks run in the order dialog_dont_show_again, maxHeightContainer, webView. The first one
    // not found ends the block, so the error names only that one.
    missingId: {
      id = R.id.dialog_dont_show_again;
      AppCompatCheckBox dialogDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (dialogDontShowAgain == null) {
        break missingId;
      }

      id = R.id.maxHeightContainer;
      MaxHeightFrameLayout maxHeightContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxHeightContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the layout's root type, so a root of another type passed to
      // bind throws ClassCastException here.
      return new BaseDialogWebviewBinding((LinearLayout) rootView, dialogDontShowAgain,
          maxHeightContainer, webView);
    }
    // Reached only by a break. getResourceName gives the full name in the form package:id/webView,
    // so the message is readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
