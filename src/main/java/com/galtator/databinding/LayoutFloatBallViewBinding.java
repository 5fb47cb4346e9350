/*
 * Binds the layout_float_ball_view layout to typed references for its ImageView and ProgressBar.
 * inflate builds the tree and passes it to bind, which resolves both children by ID. bind returns
 * a binding only if both exist, and otherwise throws an error naming the missing one.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class LayoutFloatBallViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView floatBall;

  @NonNull
  public final ProgressBar pbRtt;

  private LayoutFloatBallViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView floatBall, @NonNull ProgressBar pbRtt) {
    this.rootView = rootView;
    this.floatBall = floatBall;
    this.pbRtt = pbRtt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatBallViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatBallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout itself; when attachToParent is true the
    // addView call below requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_float_ball_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatBallViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks to the throw below with id set to the lookup that failed; float_ball
    // is checked first, so it is the one reported when both are absent.
    missingId: {
      id = R.id.float_ball;
      ImageView floatBall = ViewBindings.findChildViewById(rootView, id);
      if (floatBall == null) {
        break missingId;
      }

      id = R.id.pb_rtt;
      ProgressBar pbRtt = ViewBindings.findChildViewById(rootView, id);
      if (pbRtt == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new LayoutFloatBallViewBinding((ConstraintLayout) rootView, floatBall, pbRtt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
