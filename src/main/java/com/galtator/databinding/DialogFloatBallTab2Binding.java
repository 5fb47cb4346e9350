/*
 * Inflates the dialog_float_ball_tab2 layout and binds thirteen views under its ConstraintLayout
 * root: a button, three nested ConstraintLayouts, two ImageViews, three SwitchButtons from the
 * com.kyleduo.switchbutton library and four TextViews. Both inflate overloads produce an
 * unattached root and pass it to bind, which is the only caller of the private constructor. bind
 * looks up each child by ID in a fixed order and throws on the first missing one, so an existing
 * binding has all thirteen fields set.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.galtator.R;

public final class DialogFloatBallTab2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAudio;

  /**
   * These three ConstraintLayouts are children found by ID. rootView is also a ConstraintLayout,
   * but it is never looked up.
   */
  @NonNull
  public final ConstraintLayout clClipboardToReal;

  @NonNull
  public final ConstraintLayout clCvmRendererSoftkeyboard;

  @NonNull
  public final ConstraintLayout clNaviBar;

  @NonNull
  public final ImageView ivNavbarStyle1;

  @NonNull
  public final ImageView ivNavbarStyle2;

  /**
   * sbLocalInput, swcClipboardToReal and swcNaviBar all share the SwitchButton type. They are told
   * apart only by the ID each was found with.
   */
  @NonNull
  public final SwitchButton sbLocalInput;

  @NonNull
  public final SwitchButton swcClipboardToReal;

  @NonNull
  public final SwitchButton swcNaviBar;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLocalInput;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNavbarStyle;

  /**
   * Parameter order must match the argument order in bind. Several parameters share a type (four
   * TextViews, three SwitchButtons, three ConstraintLayouts after the root), so a swap among them
   * would still compile but would bind the wrong view.
   */
  private DialogFloatBallTab2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAudio, @NonNull ConstraintLayout clClipboardToReal,
      @NonNull ConstraintLayout clCvmRendererSoftkeyboard, @NonNull ConstraintLayout clNaviBar,
      @NonNull ImageView ivNavbarStyle1, @NonNull ImageView ivNavbarStyle2,
      @NonNull SwitchButton sbLocalInput, @NonNull SwitchButton swcClipboardToReal,
      @NonNull SwitchButton swcNaviBar, @NonNull TextView tvId, @NonNull TextView tvLocalInput,
      @NonNull TextView tvName, @NonNull TextView tvNavbarStyle) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.clClipboardToReal = clClipboardToReal;
    this.clCvmRendererSoftkeyboard = clCvmRendererSoftkeyboard;
    this.clNaviBar = clNaviBar;
    this.ivNavbarStyle1 = ivNavbarStyle1;
    this.ivNavbarStyle2 = ivNavbarStyle2;
    this.sbLocalInput = sbLocalInput;
    this.swcClipboardToReal = swcClipboardToReal;
    this.swcNaviBar = swcNaviBar;
    this.tvId = tvId;
    this.tvLocalInput = tvLocalInput;
    this.tvName = tvName;
    this.tvNavbarStyle = tvNavbarStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFloatBallTab2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not applied against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatBallTab2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_float_ball_tab2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatBallTab2Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // There are thirteen checks in sequence, so a layout that lost several IDs reports only the
    // earliest in this order. For example, losing both cl_navi_bar and tv_name names cl_navi_bar,
    // and tv_name surfaces only after cl_navi_bar is restored.
    missingId: {
      id = R.id.btn_audio;
      AppCompatButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.cl_clipboard_to_real;
      ConstraintLayout clClipboardToReal = ViewBindings.findChildViewById(rootView, id);
      if (clClipboardToReal == null) {
        break missingId;
      }

      id = R.id.cl_cvm_renderer_softkeyboard;
      ConstraintLayout clCvmRendererSoftkeyboard = ViewBindings.findChildViewById(rootView, id);
      if (clCvmRendererSoftkeyboard == null) {
        break missingId;
      }

      id = R.id.cl_navi_bar;
      ConstraintLayout clNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (clNaviBar == null) {
        break missingId;
      }

      id = R.id.ivNavbarStyle1;
      ImageView ivNavbarStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (ivNavbarStyle1 == null) {
        break missingId;
      }

      id = R.id.ivNavbarStyle2;
      ImageView ivNavbarStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (ivNavbarStyle2 == null) {
        break missingId;
      }

      id = R.id.sbLocalInput;
      SwitchButton sbLocalInput = ViewBindings.findChildViewById(rootView, id);
      if (sbLocalInput == null) {
        break missingId;
      }

      id = R.id.swc_clipboard_to_real;
      SwitchButton swcClipboardToReal = ViewBindings.findChildViewById(rootView, id);
      if (swcClipboardToReal == null) {
        break missingId;
      }

      id = R.id.swc_navi_bar;
      SwitchButton swcNaviBar = ViewBindings.findChildViewById(rootView, id);
      if (swcNaviBar == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_local_input;
      TextView tvLocalInput = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalInput == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNavbarStyle;
      TextView tvNavbarStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavbarStyle == null) {
        break missingId;
      }

      // Argument order here follows the constructor's parameter order one for one. The root cast
      // throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogFloatBallTab2Binding((ConstraintLayout) rootView, btnAudio,
          clClipboardToReal, clCvmRendererSoftkeyboard, clNaviBar, ivNavbarStyle1, ivNavbarStyle2,
          sbLocalInput, swcClipboardToReal, swcNaviBar, tvId, tvLocalInput, tvName, tvNavbarStyle);
    }
    // getResourceName returns the full name, for example package:id/tv_name, so the message points
    // at the layout entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
