/*
 * Holds a typed reference to each child view of activit_renew_device_layout. inflate inflates the
 * layout unattached, adds it to the parent when asked, and passes it to bind; bind looks every
 * child up by id in a fixed order, wraps the renew_devices child in the title bar's own binding,
 * and hands the results to the private constructor. Because the constructor is reached only from
 * bind, an instance either has every reference set or is never built: the first lookup that fails
 * throws a NullPointerException naming the missing id.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtator.R;

/**
 * Typed handles to activit_renew_device_layout, the renew-devices screen.
 */
public final class ActivitRenewDeviceLayoutBinding implements ViewBinding {
  /**
   * Same view getRoot returns; bind casts the inflated root to LinearLayout, so a layout whose
   * root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view: bind builds it from the child with id renew_devices, so
   * that child's own views are reached through its fields.
   */
  @NonNull
  public final CommonTitleLayoutBinding renewDevices;

  /**
   * llHeader, llHeaderVersion, tabGoods, layNormal and layEmpty are typed as plain View, so any
   * narrower API needs a cast by the caller.
   */
  @NonNull
  public final View llHeader;

  @NonNull
  public final View llHeaderVersion;

  @NonNull
  public final View tabGoods;

  /**
   * rvVersion and renewList are both RecyclerViews; this class sets no adapter or layout manager
   * on either.
   */
  @NonNull
  public final RecyclerView rvVersion;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final EditText edSearch;

  /**
   * llGroupOptions, llTypeOptions and llRemainingOptions are LinearLayoutCompat, so the layout
   * must use that class or a subclass at those ids.
   */
  @NonNull
  public final LinearLayoutCompat llGroupOptions;

  @NonNull
  public final TextView tvGroupSelected;

  @NonNull
  public final LinearLayoutCompat llTypeOptions;

  @NonNull
  public final TextView tvTypeSelected;

  @NonNull
  public final TextView tvVersionSelected;

  @NonNull
  public final LinearLayoutCompat llRemainingOptions;

  @NonNull
  public final TextView tvRemainingSelected;

  @NonNull
  public final TextView tvResetFilter;

  @NonNull
  public final TextView tvSwitchMode;

  @NonNull
  public final TextView tvDeviceCount;

  @NonNull
  public final View layNormal;

  @NonNull
  public final RecyclerView renewList;

  @NonNull
  public final View layEmpty;

  @NonNull
  public final TextView tvBuyCvm;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvSelectedCount;

  /**
   * Typed as TextView, not Button, so only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView btnRenewByCode;

  @NonNull
  public final TextView btnRenew;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ActivitRenewDeviceLayoutBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleLayoutBinding renewDevices, @NonNull View llHeader, @NonNull View llHeaderVersion, @NonNull View tabGoods, @NonNull RecyclerView rvVersion, @NonNull TextView tvVersion, @NonNull EditText edSearch, @NonNull LinearLayoutCompat llGroupOptions, @NonNull TextView tvGroupSelected, @NonNull LinearLayoutCompat llTypeOptions, @NonNull TextView tvTypeSelected, @NonNull TextView tvVersionSelected, @NonNull LinearLayoutCompat llRemainingOptions, @NonNull TextView tvRemainingSelected, @NonNull TextView tvResetFilter, @NonNull TextView tvSwitchMode, @NonNull TextView tvDeviceCount, @NonNull View layNormal, @NonNull RecyclerView renewList, @NonNull View layEmpty, @NonNull TextView tvBuyCvm, @NonNull TextView tvAll, @NonNull TextView tvSelectedCount, @NonNull TextView btnRenewByCode, @NonNull TextView btnRenew) {
    this.rootView = rootView;
    this.renewDevices = renewDevices;
    this.llHeader = llHeader;
    this.llHeaderVersion = llHeaderVersion;
    this.tabGoods = tabGoods;
    this.rvVersion = rvVersion;
    this.tvVersion = tvVersion;
    this.edSearch = edSearch;
    this.llGroupOptions = llGroupOptions;
    this.tvGroupSelected = tvGroupSelected;
    this.llTypeOptions = llTypeOptions;
    this.tvTypeSelected = tvTypeSelected;
    this.tvVersionSelected = tvVersionSelected;
    this.llRemainingOptions = llRemainingOptions;
    this.tvRemainingSelected = tvRemainingSelected;
    this.tvResetFilter = tvResetFilter;
    this.tvSwitchMode = tvSwitchMode;
    this.tvDeviceCount = tvDeviceCount;
    this.layNormal = layNormal;
    this.renewList = renewList;
    this.layEmpty = layEmpty;
    this.tvBuyCvm = tvBuyCvm;
    this.tvAll = tvAll;
    this.tvSelectedCount = tvSelectedCount;
    this.btnRenewByCode = btnRenewByCode;
    this.btnRenew = btnRenew;
  }

  /**
   * The root is the inflated LinearLayout itself, not a wrapper.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root gets no LayoutParams from a container and is not attached.
   */
  @NonNull
  public static ActivitRenewDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static ActivitRenewDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes become
    // LayoutParams for that parent while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.activit_renew_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so attachment never changes which views are
    // found.
    return bind(root);
  }

  /**
   * Works on an already inflated view; its descendants must include every id below and the view
   * itself must be a LinearLayout.
   */
  @NonNull
  public static ActivitRenewDeviceLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.renew_devices;
      // findChildViewById searches below rootView, so the root's own id is never a match.
      View renewDevices = ViewBindings.findChildViewById(rootView, id);
      if (renewDevices == null) {
        break missingId;
      }
      // Bound right after its lookup, before the next id is checked, so the title bar's binding is
      // built even if a later view turns out missing.
      CommonTitleLayoutBinding binding_renewDevices = CommonTitleLayoutBinding.bind(renewDevices);
      id = R.id.ll_header;
      View llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }
      id = R.id.ll_header_version;
      View llHeaderVersion = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderVersion == null) {
        break missingId;
      }
      id = R.id.tab_goods;
      View tabGoods = ViewBindings.findChildViewById(rootView, id);
      if (tabGoods == null) {
        break missingId;
      }
      id = R.id.rv_version;
      // The result is assigned to RecyclerView, so a view of another class under rv_version fails
      // with ClassCastException rather than breaking out.
      RecyclerView rvVersion = ViewBindings.findChildViewById(rootView, id);
      if (rvVersion == null) {
        break missingId;
      }
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }
      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }
      id = R.id.ll_group_options;
      LinearLayoutCompat llGroupOptions = ViewBindings.findChildViewById(rootView, id);
      if (llGroupOptions == null) {
        break missingId;
      }
      id = R.id.tv_group_selected;
      TextView tvGroupSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupSelected == null) {
        break missingId;
      }
      id = R.id.ll_type_options;
      LinearLayoutCompat llTypeOptions = ViewBindings.findChildViewById(rootView, id);
      if (llTypeOptions == null) {
        break missingId;
      }
      id = R.id.tv_type_selected;
      TextView tvTypeSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeSelected == null) {
        break missingId;
      }
      id = R.id.tv_version_selected;
      TextView tvVersionSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionSelected == null) {
        break missingId;
      }
      id = R.id.ll_remaining_options;
      LinearLayoutCompat llRemainingOptions = ViewBindings.findChildViewById(rootView, id);
      if (llRemainingOptions == null) {
        break missingId;
      }
      id = R.id.tv_remaining_selected;
      TextView tvRemainingSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingSelected == null) {
        break missingId;
      }
      id = R.id.tv_reset_filter;
      TextView tvResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvResetFilter == null) {
        break missingId;
      }
      id = R.id.tv_switch_mode;
      TextView tvSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchMode == null) {
        break missingId;
      }
      id = R.id.tv_device_count;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }
      id = R.id.lay_normal;
      // Found as a plain View, so any view class under lay_normal is accepted.
      View layNormal = ViewBindings.findChildViewById(rootView, id);
      if (layNormal == null) {
        break missingId;
      }
      id = R.id.renew_list;
      RecyclerView renewList = ViewBindings.findChildViewById(rootView, id);
      if (renewList == null) {
        break missingId;
      }
      id = R.id.lay_empty;
      View layEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layEmpty == null) {
        break missingId;
      }
      id = R.id.tv_buy_cvm;
      TextView tvBuyCvm = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCvm == null) {
        break missingId;
      }
      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }
      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }
      id = R.id.btn_renew_by_code;
      TextView btnRenewByCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRenewByCode == null) {
        break missingId;
      }
      id = R.id.btn_renew;
      TextView btnRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnRenew == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast assumes the layout root is a LinearLayout.
      return new ActivitRenewDeviceLayoutBinding((LinearLayout) rootView, binding_renewDevices, llHeader, llHeaderVersion, tabGoods, rvVersion, tvVersion, edSearch, llGroupOptions, tvGroupSelected, llTypeOptions, tvTypeSelected, tvVersionSelected, llRemainingOptions, tvRemainingSelected, tvResetFilter, tvSwitchMode, tvDeviceCount, layNormal, renewList, layEmpty, tvBuyCvm, tvAll, tvSelectedCount, btnRenewByCode, btnRenew);
    }
    // Converts the failing id to its full name, e.g. com.galtator:id/tv_all, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
