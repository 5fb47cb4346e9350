/*
 * Binds the layout_combo_fragment layout, a LinearLayout root containing a fragment container,
 * four RecyclerViews, a ViewPager2, three nested LinearLayouts and three AppCompatTextViews.
 * inflate creates the tree and hands it to bind, which resolves all twelve children by id one
 * after another. The first id that finds no view, or finds a view of the wrong class, ends binding
 * with an exception. After a successful bind, the object only holds final references, and callers
 * reach each view through these fields rather than searching the tree.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.galtator.R;

public final class LayoutComboFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FragmentContainerView is found like any other child here; placing fragments in it is left to
   * the code that owns this binding.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LinearLayout gameLayout;

  @NonNull
  public final RecyclerView rvGame;

  @NonNull
  public final RecyclerView rvGoodConfig;

  @NonNull
  public final RecyclerView rvGoodMonth;

  @NonNull
  public final RecyclerView rvGoodTime;

  @NonNull
  public final LinearLayout shoppingLayout;

  @NonNull
  public final AppCompatTextView tvChosenTitle;

  @NonNull
  public final AppCompatTextView tvCouponTip;

  @NonNull
  public final AppCompatTextView tvCreateNow;

  @NonNull
  public final LinearLayout versionLayout;

  @NonNull
  public final ViewPager2 vpIntro;

  /**
   * Parameter order matches the order of the lookups in bind. The constructor is private, so only
   * bind can produce an instance, and only with all twelve views present.
   */
  private LayoutComboFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LinearLayout gameLayout,
      @NonNull RecyclerView rvGame, @NonNull RecyclerView rvGoodConfig,
      @NonNull RecyclerView rvGoodMonth, @NonNull RecyclerView rvGoodTime,
      @NonNull LinearLayout shoppingLayout, @NonNull AppCompatTextView tvChosenTitle,
      @NonNull AppCompatTextView tvCouponTip, @NonNull AppCompatTextView tvCreateNow,
      @NonNull LinearLayout versionLayout, @NonNull ViewPager2 vpIntro) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.gameLayout = gameLayout;
    this.rvGame = rvGame;
    this.rvGoodConfig = rvGoodConfig;
    this.rvGoodMonth = rvGoodMonth;
    this.rvGoodTime = rvGoodTime;
    this.shoppingLayout = shoppingLayout;
    this.tvChosenTitle = tvChosenTitle;
    this.tvCouponTip = tvCouponTip;
    this.tvCreateNow = tvCreateNow;
    this.versionLayout = versionLayout;
    this.vpIntro = vpIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutComboFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutComboFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent, if any, only contributes layout parameters. The
    // optional addView below is the only place where the tree joins parent.
    View root = inflater.inflate(R.layout.layout_combo_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutComboFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed lookup reports the missing view.
    int id;
    missingId: {
      id = R.id.fragment_container;
      // The ids mix snake_case and camelCase, but each field uses the camelCase form, so
      // fragment_container becomes fragmentContainer while gameLayout is used as is.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.gameLayout;
      LinearLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }

      id = R.id.rvGame;
      RecyclerView rvGame = ViewBindings.findChildViewById(rootView, id);
      if (rvGame == null) {
        break missingId;
      }

      id = R.id.rvGoodConfig;
      RecyclerView rvGoodConfig = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodConfig == null) {
        break missingId;
      }

      id = R.id.rvGoodMonth;
      RecyclerView rvGoodMonth = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodMonth == null) {
        break missingId;
      }

      id = R.id.rvGoodTime;
      RecyclerView rvGoodTime = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodTime == null) {
        break missingId;
      }

      id = R.id.shoppingLayout;
      LinearLayout shoppingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shoppingLayout == null) {
        break missingId;
      }

      id = R.id.tv_chosen_title;
      AppCompatTextView tvChosenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChosenTitle == null) {
        break missingId;
      }

      id = R.id.tv_coupon_tip;
      AppCompatTextView tvCouponTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTip == null) {
        break missingId;
      }

      id = R.id.tvCreateNow;
      AppCompatTextView tvCreateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNow == null) {
        break missingId;
      }

      id = R.id.versionLayout;
      LinearLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.vpIntro;
      // vpIntro is the last lookup, so it is only reached after the other eleven views were found.
      // If it alone is missing, the message names vpIntro.
      ViewPager2 vpIntro = ViewBindings.findChildViewById(rootView, id);
      if (vpIntro == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's top element is one. A root of another class
      // fails here, and only after all twelve lookups succeeded.
      return new LayoutComboFragmentBinding((LinearLayout) rootView, fragmentContainer, gameLayout,
          rvGame, rvGoodConfig, rvGoodMonth, rvGoodTime, shoppingLayout, tvChosenTitle, tvCouponTip,
          tvCreateNow, versionLayout, vpIntro);
    }
    // getResourceName maps the stored int to its package:type/entry name, giving a readable
    // message instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
