/*
 * Holds direct references to the views of the fragment_multi_renew layout, so callers skip
 * repeated id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each of the nine required children by id and calls the private constructor only once all
 * of them are present. A missing child ends in a NullPointerException that names its resource. The
 * root must be a ScrollView, which getRoot returns, and every field is final, so a binding stays
 * tied to the one tree it was built from.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

public final class FragmentMultiRenewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the narrower ScrollView
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView activeNowMulti;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText queryCodeMulti;

  @NonNull
  public final RecyclerView rvCvm;

  @NonNull
  public final TextView tvChooseNum;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView userDes;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling here.
   */
  private FragmentMultiRenewBinding(@NonNull ScrollView rootView,
      @NonNull TextView activeNowMulti, @NonNull TextView description,
      @NonNull EditText queryCodeMulti, @NonNull RecyclerView rvCvm,
      @NonNull TextView tvChooseNum, @NonNull TextView tvEmpty, @NonNull TextView tvFail,
      @NonNull TextView tvInput, @NonNull TextView userDes) {
    this.rootView = rootView;
    this.activeNowMulti = activeNowMulti;
    this.description = description;
    this.queryCodeMulti = queryCodeMulti;
    this.rvCvm = rvCvm;
    this.tvChooseNum = tvChooseNum;
    this.tvEmpty = tvEmpty;
    this.tvFail = tvFail;
    this.tvInput = tvInput;
    this.userDes = userDes;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiRenewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, inflate would return the parent instead of the
    // inflated root. The parent still supplies layout params, and attaching is done by hand below,
    // so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_multi_renew, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiRenewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Views are checked in this fixed order, and id is set before each lookup. If both tv_empty
    // and tv_fail were absent, the error would name tv_empty, the first one checked.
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

      id = R.id.query_code_multi;
      EditText queryCodeMulti = ViewBindings.findChildViewById(rootView, id);
      if (queryCodeMulti == null) {
        break missingId;
      }

      id = R.id.rv_cvm;
      RecyclerView rvCvm = ViewBindings.findChildViewById(rootView, id);
      if (rvCvm == null) {
        break missingId;
      }

      id = R.id.tv_choose_num;
      TextView tvChooseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseNum == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.user_des;
      TextView userDes = ViewBindings.findChildViewById(rootView, id);
      if (userDes == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView. It runs only after all
      // nine children were found.
      return new FragmentMultiRenewBinding((ScrollView) rootView, activeNowMulti, description,
          queryCodeMulti, rvCvm, tvChooseNum, tvEmpty, tvFail, tvInput, userDes);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
