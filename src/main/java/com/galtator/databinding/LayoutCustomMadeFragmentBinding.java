/*
 * Binds the views of the layout_custom_made_fragment layout to typed fields, so callers can reach
 * them without their own lookups. Either inflate overload creates the view tree and hands it to
 * bind. bind resolves fifteen child views by ID and returns a binding only when every one of them
 * is found. The binding holds nothing but these references, and the views stay owned by the
 * hierarchy. getRoot returns the outer ConstraintLayout, which the caller attaches or returns as
 * the screen's content.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

import org.libpag.PAGImageView;

public final class LayoutCustomMadeFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the declared ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView buyImmediate;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final NestedScrollView customMadeScrollView;

  @NonNull
  public final AppCompatEditText edSearch;

  /**
   * PAGImageView comes from the libpag library rather than the Android framework, so inflating
   * this layout needs that library present.
   */
  @NonNull
  public final PAGImageView ivGameScan;

  @NonNull
  public final AppCompatImageView ivSearchClear;

  @NonNull
  public final AppCompatTextView jumpToImmediateFeedback;

  @NonNull
  public final ConstraintLayout layGameScan;

  @NonNull
  public final RecyclerView rvLocalGame;

  @NonNull
  public final RecyclerView rvMoreGame;

  @NonNull
  public final AppCompatTextView tvFeedback;

  @NonNull
  public final TextView tvGameTip;

  @NonNull
  public final AppCompatTextView tvLocalGame;

  @NonNull
  public final AppCompatTextView tvMoreGame;

  @NonNull
  public final TextView tvScan;

  /**
   * Private, so each instance comes from bind, which has already checked every argument for null;
   * the constructor itself only stores the references and checks nothing.
   */
  private LayoutCustomMadeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView buyImmediate, @NonNull ConstraintLayout clSearch,
      @NonNull NestedScrollView customMadeScrollView, @NonNull AppCompatEditText edSearch,
      @NonNull PAGImageView ivGameScan, @NonNull AppCompatImageView ivSearchClear,
      @NonNull AppCompatTextView jumpToImmediateFeedback, @NonNull ConstraintLayout layGameScan,
      @NonNull RecyclerView rvLocalGame, @NonNull RecyclerView rvMoreGame,
      @NonNull AppCompatTextView tvFeedback, @NonNull TextView tvGameTip,
      @NonNull AppCompatTextView tvLocalGame, @NonNull AppCompatTextView tvMoreGame,
      @NonNull TextView tvScan) {
    this.rootView = rootView;
    this.buyImmediate = buyImmediate;
    this.clSearch = clSearch;
    this.customMadeScrollView = customMadeScrollView;
    this.edSearch = edSearch;
    this.ivGameScan = ivGameScan;
    this.ivSearchClear = ivSearchClear;
    this.jumpToImmediateFeedback = jumpToImmediateFeedback;
    this.layGameScan = layGameScan;
    this.rvLocalGame = rvLocalGame;
    this.rvMoreGame = rvMoreGame;
    this.tvFeedback = tvFeedback;
    this.tvGameTip = tvGameTip;
    this.tvLocalGame = tvLocalGame;
    this.tvMoreGame = tvMoreGame;
    this.tvScan = tvScan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomMadeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root view is created without parent layout params and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomMadeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent, while the parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.layout_custom_made_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws
    // NullPointerException; attaching here keeps root pointing at the layout's own root view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomMadeFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that finds nothing breaks out of this labelled block, skipping the return and
    // falling through to the throw below, with id still holding the ID that failed. Lookups run in
    // field order, so if both ed_search and tvScan were absent the error would name ed_search,
    // because its check comes first.
    missingId: {
      id = R.id.buyImmediate;
      AppCompatTextView buyImmediate = ViewBindings.findChildViewById(rootView, id);
      if (buyImmediate == null) {
        break missingId;
      }

      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.custom_made_scroll_view;
      NestedScrollView customMadeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (customMadeScrollView == null) {
        break missingId;
      }

      id = R.id.ed_search;
      AppCompatEditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.ivGameScan;
      PAGImageView ivGameScan = ViewBindings.findChildViewById(rootView, id);
      if (ivGameScan == null) {
        break missingId;
      }

      id = R.id.iv_search_clear;
      AppCompatImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.jumpToImmediateFeedback;
      AppCompatTextView jumpToImmediateFeedback = ViewBindings.findChildViewById(rootView, id);
      if (jumpToImmediateFeedback == null) {
        break missingId;
      }

      id = R.id.layGameScan;
      ConstraintLayout layGameScan = ViewBindings.findChildViewById(rootView, id);
      if (layGameScan == null) {
        break missingId;
      }

      id = R.id.rvLocalGame;
      RecyclerView rvLocalGame = ViewBindings.findChildViewById(rootView, id);
      if (rvLocalGame == null) {
        break missingId;
      }

      id = R.id.rv_more_game;
      RecyclerView rvMoreGame = ViewBindings.findChildViewById(rootView, id);
      if (rvMoreGame == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      AppCompatTextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvGameTip;
      TextView tvGameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGameTip == null) {
        break missingId;
      }

      id = R.id.tvLocalGame;
      AppCompatTextView tvLocalGame = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalGame == null) {
        break missingId;
      }

      id = R.id.tvMoreGame;
      AppCompatTextView tvMoreGame = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreGame == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, for example when bind is given the root of a different
      // layout.
      return new LayoutCustomMadeFragmentBinding((ConstraintLayout) rootView, buyImmediate,
          clSearch, customMadeScrollView, edSearch, ivGameScan, ivSearchClear,
          jumpToImmediateFeedback, layGameScan, rvLocalGame, rvMoreGame, tvFeedback, tvGameTip,
          tvLocalGame, tvMoreGame, tvScan);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; an ID
    // the resources do not know would raise Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
