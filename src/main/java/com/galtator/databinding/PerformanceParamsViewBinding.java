/*
 * Binds a panel of nine TextViews inside a ConstraintLayout root, named for figures such as
 * bitrate, frame rate, latencies and resolution. Callers either inflate the layout, which then
 * flows into bind, or bind an existing view. bind finds each TextView by ID and passes them all to
 * the private constructor, so the public fields are set once and never reassigned. If any lookup
 * fails, no binding is made and bind throws a NullPointerException naming the first absent ID.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class PerformanceParamsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bitrateView;

  @NonNull
  public final TextView controlView;

  @NonNull
  public final TextView decodeLatencyView;

  @NonNull
  public final TextView encodeView;

  @NonNull
  public final TextView fpsView;

  @NonNull
  public final TextView instanceNoView;

  @NonNull
  public final TextView netWorkLatencyView;

  @NonNull
  public final TextView packetsLost;

  @NonNull
  public final TextView resolutionView;

  /**
   * Private and reached only from bind, which ensures every TextView argument was found first.
   */
  private PerformanceParamsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bitrateView, @NonNull TextView controlView,
      @NonNull TextView decodeLatencyView, @NonNull TextView encodeView, @NonNull TextView fpsView,
      @NonNull TextView instanceNoView, @NonNull TextView netWorkLatencyView,
      @NonNull TextView packetsLost, @NonNull TextView resolutionView) {
    this.rootView = rootView;
    this.bitrateView = bitrateView;
    this.controlView = controlView;
    this.decodeLatencyView = decodeLatencyView;
    this.encodeView = encodeView;
    this.fpsView = fpsView;
    this.instanceNoView = instanceNoView;
    this.netWorkLatencyView = netWorkLatencyView;
    this.packetsLost = packetsLost;
    this.resolutionView = resolutionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformanceParamsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is not attached, and no parent shapes the
    // root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformanceParamsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams apply to the root, while false keeps inflate returning
    // the root itself; the optional attach happens afterwards.
    View root = inflater.inflate(R.layout.performance_params_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformanceParamsViewBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its resource name.
    int id;
    // Exits by break on the first null lookup, leaving id set to that view's ID for the code past
    // the block to read.
    missingId: {
      id = R.id.bitrateView;
      TextView bitrateView = ViewBindings.findChildViewById(rootView, id);
      if (bitrateView == null) {
        break missingId;
      }

      id = R.id.controlView;
      TextView controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.decodeLatencyView;
      TextView decodeLatencyView = ViewBindings.findChildViewById(rootView, id);
      if (decodeLatencyView == null) {
        break missingId;
      }

      id = R.id.encodeView;
      TextView encodeView = ViewBindings.findChildViewById(rootView, id);
      if (encodeView == null) {
        break missingId;
      }

      id = R.id.fpsView;
      TextView fpsView = ViewBindings.findChildViewById(rootView, id);
      if (fpsView == null) {
        break missingId;
      }

      id = R.id.instanceNoView;
      TextView instanceNoView = ViewBindings.findChildViewById(rootView, id);
      if (instanceNoView == null) {
        break missingId;
      }

      // Checks follow alphabetical ID order, so if netWorkLatencyView and fpsView are both
      // missing, fpsView trips first and is the one named.
      id = R.id.netWorkLatencyView;
      TextView netWorkLatencyView = ViewBindings.findChildViewById(rootView, id);
      if (netWorkLatencyView == null) {
        break missingId;
      }

      id = R.id.packetsLost;
      TextView packetsLost = ViewBindings.findChildViewById(rootView, id);
      if (packetsLost == null) {
        break missingId;
      }

      id = R.id.resolutionView;
      TextView resolutionView = ViewBindings.findChildViewById(rootView, id);
      if (resolutionView == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast to ConstraintLayout throws
      // ClassCastException for a root of another class.
      return new PerformanceParamsViewBinding((ConstraintLayout) rootView, bitrateView, controlView,
          decodeLatencyView, encodeView, fpsView, instanceNoView, netWorkLatencyView, packetsLost,
          resolutionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so callers of bind and inflate need no throws clause but meet the failure
    // at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
