/*
 * Binds fragment_multi_code to a ScrollView root and nine typed children: seven TextViews, a
 * LinearLayout and an EditText. The inflate overloads inflate the layout detached, optionally add
 * it to a parent, and pass it to bind. bind resolves the ids in order from active_now_multi to
 * user_des. The first id not found stops the search and becomes a NullPointerException whose
 * message names that resource. Only a fully resolved set of views reaches the private constructor.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class FragmentMultiCodeBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the given view to that class, and getRoot returns it
   * with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView activeNowMulti;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout llGroupSelect;

  @NonNull
  public final EditText queryCodeMulti;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupTip;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView userDes;

  /**
   * Seven parameters share the TextView type, so reordering them here or in bind would compile yet
   * put views in the wrong fields.
   */
  private FragmentMultiCodeBinding(@NonNull ScrollView rootView,
      @NonNull TextView activeNowMulti, @NonNull TextView description,
      @NonNull LinearLayout llGroupSelect, @NonNull EditText queryCodeMulti,
      @NonNull TextView tvFail, @NonNull TextView tvGroupName, @NonNull TextView tvGroupTip,
      @NonNull TextView tvInput, @NonNull TextView userDes) {
    this.rootView = rootView;
    this.activeNowMulti = activeNowMulti;
    this.description = description;
    this.llGroupSelect = llGroupSelect;
    this.queryCodeMulti = queryCodeMulti;
    this.tvFail = tvFail;
    this.tvGroupName = tvGroupName;
    this.tvGroupTip = tvGroupTip;
    this.tvInput = tvInput;
    this.userDes = userDes;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root without LayoutParams generated from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_code, parent, false);
    // Requires a non-null parent when true, as addView is called on it directly after a detached
    // inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.active_now_multi;
      TextView activeNowMulti = ViewBindings.findChildViewById(rootView, id);
      if (activeNowMulti == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ll_group_select;
      LinearLayout llGroupSelect = ViewBindings.findChildViewById(rootView, id);
      if (llGroupSelect == null) {
        break missingId;
      }

      id = R.id.query_code_multi;
      // queryCodeMulti must be an EditText or a subclass; a plain TextView under this id would
      // make the assignment throw ClassCastException.
      EditText queryCodeMulti = ViewBindings.findChildViewById(rootView, id);
      if (queryCodeMulti == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_tip;
      TextView tvGroupTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTip == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.user_des;
      // Final lookup; reaching it means the other eight children were all found.
      TextView userDes = ViewBindings.findChildViewById(rootView, id);
      if (userDes == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails on this cast only after every child lookup has
      // passed.
      return new FragmentMultiCodeBinding((ScrollView) rootView, activeNowMulti, description,
          llGroupSelect, queryCodeMulti, tvFail, tvGroupName, tvGroupTip, tvInput, userDes);
    }
    // Example: with tv_group_tip absent, id stays R.id.tv_group_tip, and tv_input and user_des are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
