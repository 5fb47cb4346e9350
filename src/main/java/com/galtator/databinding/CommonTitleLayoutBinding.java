/*
 * Inflates the common_title_layout layout and binds its ConstraintLayout root, an ImageView and
 * two TextViews. The root is bound twice, as rootView and as titleBar, because titleBar is taken
 * from the root itself rather than from a child. Both inflate overloads lead to bind, which throws
 * instead of returning a binding with missing views.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class CommonTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconBackIcon;

  @NonNull
  public final TextView rightText;

  /**
   * This is the same object as rootView. It is assigned in bind from the root directly and is not
   * found by lookup.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleText;

  private CommonTitleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconBackIcon, @NonNull TextView rightText,
      @NonNull ConstraintLayout titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconBackIcon = iconBackIcon;
    this.rightText = rightText;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. With attachToParent true, a non-null parent is
    // required for the addView below.
    View root = inflater.inflate(R.layout.common_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.icon_back_icon;
      ImageView iconBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (iconBackIcon == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // There is no lookup here: findChildViewById searches only the views under the root, so the
      // root is taken directly. id stays at right_text because this step cannot fail by returning
      // null.
      ConstraintLayout titleBar = (ConstraintLayout) rootView;

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The first and fourth arguments are the same cast of rootView. A root that is not a
      // ConstraintLayout has already failed with ClassCastException on the titleBar line above.
      return new CommonTitleLayoutBinding((ConstraintLayout) rootView, iconBackIcon, rightText,
          titleBar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
