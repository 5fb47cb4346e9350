/*
 * Creates or wraps the activity_qualification_information view tree and keeps two children: the
 * included title bar, held as its own binding, and an ImageView. inflate produces the views and
 * calls bind. bind looks the children up in order and throws naming the first one not found.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Binds activity_qualification_information: the title bar and the business licence picture.
 */
public final class ActivityQualificationInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleLayoutBinding title;

  @NonNull
  public final ImageView ivQualification;

  /**
   * Private; bind calls it only after both children were found.
   */
  private ActivityQualificationInformationBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleLayoutBinding title, @NonNull ImageView ivQualification) {
    this.rootView = rootView;
    this.title = title;
    this.ivQualification = ivQualification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQualificationInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout params are left unresolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQualificationInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so any attaching happens in the branch below. With
    // attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_qualification_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQualificationInformationBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves the block early, and id keeps the id just tried. For example, if
    // iv_qualification is absent, the title binding already built is dropped and the message ends
    // in id/iv_qualification.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // title is an included layout, so it is stored as a CommonTitleLayoutBinding made from that
      // view.
      CommonTitleLayoutBinding binding_title = CommonTitleLayoutBinding.bind(title);

      id = R.id.iv_qualification;
      ImageView ivQualification = ViewBindings.findChildViewById(rootView, id);
      if (ivQualification == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityQualificationInformationBinding((LinearLayout) rootView, binding_title, ivQualification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
