/*
 * Builds or wraps dialog_home_batch_operate and resolves its batch_operate_list RecyclerView by id
 * beneath a LinearLayout root. Both inflate overloads end in bind, which is the only place the
 * binding is constructed, and only after the list is found.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

/**
 * Typed handles to dialog_home_batch_operate, the batch operations sheet.
 */
public final class DialogHomeBatchOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView batchOperateList;

  private DialogHomeBatchOperateBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView batchOperateList) {
    this.rootView = rootView;
    this.batchOperateList = batchOperateList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeBatchOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeBatchOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; the addView below attaches the root and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_home_batch_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeBatchOperateBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // With a single lookup, the reported id can only be R.id.batch_operate_list.
      id = R.id.batch_operate_list;
      RecyclerView batchOperateList = ViewBindings.findChildViewById(rootView, id);
      if (batchOperateList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new DialogHomeBatchOperateBinding((LinearLayout) rootView, batchOperateList);
    }
    // getResourceName expands the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
