/*
 * Inflates the dialog_cvm_intro_bottom layout and keeps a ConstraintLayout root with an
 * AppCompatTextView, a RecyclerView and two TextViews. The inflate overloads only create the root
 * and pass it to bind. bind finds the four children by ID and throws if any is absent, so a
 * returned binding always has every field set.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class DialogCvmIntroBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView configName;

  /**
   * Only the view reference is bound here. Nothing in this class sets an adapter or a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rvGames;

  @NonNull
  public final TextView tvGames;

  @NonNull
  public final TextView tvIconNames;

  private DialogCvmIntroBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView configName, @NonNull RecyclerView rvGames,
      @NonNull TextView tvGames, @NonNull TextView tvIconNames) {
    this.rootView = rootView;
    this.configName = configName;
    this.rvGames = rvGames;
    this.tvGames = tvGames;
    this.tvIconNames = tvIconNames;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCvmIntroBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCvmIntroBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the code adds it itself,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_cvm_intro_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCvmIntroBottomBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in the order configName, rvGames, tvGames, tvIconNames. The first null exits the
    // block with id still set to that view's ID.
    missingId: {
      id = R.id.configName;
      AppCompatTextView configName = ViewBindings.findChildViewById(rootView, id);
      if (configName == null) {
        break missingId;
      }

      id = R.id.rvGames;
      RecyclerView rvGames = ViewBindings.findChildViewById(rootView, id);
      if (rvGames == null) {
        break missingId;
      }

      id = R.id.tvGames;
      TextView tvGames = ViewBindings.findChildViewById(rootView, id);
      if (tvGames == null) {
        break missingId;
      }

      id = R.id.tvIconNames;
      TextView tvIconNames = ViewBindings.findChildViewById(rootView, id);
      if (tvIconNames == null) {
        break missingId;
      }

      // Reached only when all four views were found. Throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new DialogCvmIntroBottomBinding((ConstraintLayout) rootView, configName, rvGames,
          tvGames, tvIconNames);
    }
    // The message carries the resource name, for example package:id/rvGames, rather than the
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
