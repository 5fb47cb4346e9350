/*
 * Builds or wraps the activity_web_view view tree and resolves seven views by id: the toolbar
 * container, its back and close icons, the title and right-hand texts, the progress bar and the
 * WebView. Both inflate overloads end in bind, which looks them up in that fixed order and stops
 * at the first one that is absent. The constructor is reached only when all seven are found, so no
 * field of a returned binding is null.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Binds activity_web_view: the title bar (back, close, title, right action), the load progress and the web view.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final WebView webView;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout toolbar, @NonNull ImageView icBack, @NonNull ImageView icClose, @NonNull TextView tvTitle, @NonNull TextView tvRight, @NonNull ProgressBar pbProgress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.icBack = icBack;
    this.icClose = icClose;
    this.tvTitle = tvTitle;
    this.tvRight = tvRight;
    this.pbProgress = pbProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the addView below performs the attach and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id at the missing view; e.g. toolbar,
    // ic_back and ic_close found but tv_title absent reports ":id/tv_title", and the later views
    // are never searched.
    missingId: {
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the top view of the layout to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityWebViewBinding((LinearLayout) rootView, toolbar, icBack, icClose, tvTitle, tvRight, pbProgress, webView);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
