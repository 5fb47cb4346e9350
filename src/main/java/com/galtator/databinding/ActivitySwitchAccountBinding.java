/*
 * Builds or wraps the activity_switch_account view tree and resolves its toolbar, account
 * RecyclerView and add-account TextView by id into final fields. Each inflate overload funnels
 * into bind, so the lookups run once and callers read the fields afterwards. The constructor is
 * reached only after all three lookups succeed, so a returned binding never holds a null view.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;
import com.galtator.pro.view.Toolbar;

/**
 * Binds activity_switch_account: the title bar, the saved-account list and the add-account row.
 */
public final class ActivitySwitchAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar title;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final TextView clAddAccount;

  private ActivitySwitchAccountBinding(@NonNull LinearLayout rootView, @NonNull Toolbar title, @NonNull RecyclerView rvAccount, @NonNull TextView clAddAccount) {
    this.rootView = rootView;
    this.title = title;
    this.rvAccount = rvAccount;
    this.clAddAccount = clAddAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only supplies layout parameters,
    // and the addView below does the attach, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it at the first missing view; e.g.
    // title found but rv_account absent ends the message with ":id/rv_account".
    missingId: {
      id = R.id.title;
      Toolbar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.rv_account;
      RecyclerView rvAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.cl_add_account;
      TextView clAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAddAccount == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout, else it throws
      // ClassCastException.
      return new ActivitySwitchAccountBinding((LinearLayout) rootView, title, rvAccount, clAddAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
