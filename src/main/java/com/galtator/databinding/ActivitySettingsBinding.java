/*
 * Wraps the activity_settings view tree in a holder of twelve child references: the included title
 * bar as its own binding, nine TextViews and two SwitchCompat toggles. inflate creates the views
 * and passes the root to bind, and bind also works on a tree built elsewhere. bind looks up each
 * id in the order the fields are declared and throws at the first absent one. The holder therefore
 * never exists with a null field.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;

/**
 * Binds activity_settings: the title bar, the rows that open other screens, the two switches and logout.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Same view bind received; getRoot returns it as is.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The title bar is an included layout, held as a binding rather than as a raw view.
   */
  @NonNull
  public final CommonTitleLayoutBinding settingTitle;

  @NonNull
  public final TextView personalInformation;

  @NonNull
  public final TextView aboutUs;

  @NonNull
  public final TextView permissionManager;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView clExempt;

  @NonNull
  public final TextView clLoginHistory;

  @NonNull
  public final TextView clFloatBallSetting;

  /**
   * autoShutdownButton and saveGroupButton are the only SwitchCompat fields. The layout must use
   * that class under those ids, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat autoShutdownButton;

  @NonNull
  public final SwitchCompat saveGroupButton;

  @NonNull
  public final TextView logout;

  /**
   * Private, so each instance comes from bind after all twelve lookups passed.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleLayoutBinding settingTitle, @NonNull TextView personalInformation, @NonNull TextView aboutUs, @NonNull TextView permissionManager, @NonNull TextView privacyPolicy, @NonNull TextView userAgreement, @NonNull TextView clExempt, @NonNull TextView clLoginHistory, @NonNull TextView clFloatBallSetting, @NonNull SwitchCompat autoShutdownButton, @NonNull SwitchCompat saveGroupButton, @NonNull TextView logout) {
    this.rootView = rootView;
    this.settingTitle = settingTitle;
    this.personalInformation = personalInformation;
    this.aboutUs = aboutUs;
    this.permissionManager = permissionManager;
    this.privacyPolicy = privacyPolicy;
    this.userAgreement = userAgreement;
    this.clExempt = clExempt;
    this.clLoginHistory = clLoginHistory;
    this.clFloatBallSetting = clFloatBallSetting;
    this.autoShutdownButton = autoShutdownButton;
    this.saveGroupButton = saveGroupButton;
    this.logout = logout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root's layout params from the XML are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only informs layout params. The branch below attaches
    // by hand and fails at addView when parent is null but attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out to the shared throw, with id holding the view that was not found.
    // For example, if about_us is absent, only setting_title and personal_information have been
    // checked, and the message ends in id/about_us.
    missingId: {
      id = R.id.setting_title;
      View settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }
      // Built right after its view is found, so a later failure discards it together with the
      // views already found.
      CommonTitleLayoutBinding binding_settingTitle = CommonTitleLayoutBinding.bind(settingTitle);

      id = R.id.personal_information;
      TextView personalInformation = ViewBindings.findChildViewById(rootView, id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.about_us;
      TextView aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.permission_manager;
      TextView permissionManager = ViewBindings.findChildViewById(rootView, id);
      if (permissionManager == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.cl_exempt;
      TextView clExempt = ViewBindings.findChildViewById(rootView, id);
      if (clExempt == null) {
        break missingId;
      }

      id = R.id.cl_login_history;
      TextView clLoginHistory = ViewBindings.findChildViewById(rootView, id);
      if (clLoginHistory == null) {
        break missingId;
      }

      id = R.id.cl_float_ball_setting;
      TextView clFloatBallSetting = ViewBindings.findChildViewById(rootView, id);
      if (clFloatBallSetting == null) {
        break missingId;
      }

      id = R.id.auto_shutdown_button;
      SwitchCompat autoShutdownButton = ViewBindings.findChildViewById(rootView, id);
      if (autoShutdownButton == null) {
        break missingId;
      }

      id = R.id.save_group_button;
      SwitchCompat saveGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (saveGroupButton == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root must be a LinearLayout or this cast
      // throws.
      return new ActivitySettingsBinding((LinearLayout) rootView, binding_settingTitle, personalInformation, aboutUs, permissionManager, privacyPolicy, userAgreement, clExempt, clLoginHistory, clFloatBallSetting, autoShutdownButton, saveGroupButton, logout);
    }
    // getResourceName gives the id as package:type/entry for the message; an id the resources do
    // not know would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
