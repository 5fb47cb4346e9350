/*
 * Wraps the activity_personal_information view tree in a holder of thirteen typed child
 * references: a Toolbar, four LinearLayouts, an ImageView and seven TextViews. inflate creates the
 * views and passes the root to bind, which can also take a tree made elsewhere. bind resolves the
 * ids in a fixed order, from personal_information_title through logout, and throws on the first it
 * cannot find. The constructor therefore only ever receives non-null children.
 */
package com.galtator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtator.R;
import com.galtator.pro.view.Toolbar;

/**
 * Binds activity_personal_information: avatar, nickname, id, phone rows and the account actions.
 */
public final class ActivityPersonalInformationBinding implements ViewBinding {
  /**
   * Root view given to bind, handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id like the other children and stored as a Toolbar view, not as an included-layout
   * binding. If the view with this id is of another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Toolbar personalInformationTitle;

  @NonNull
  public final LinearLayout personalInformation;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView nickname;

  /**
   * user_id resolves to a LinearLayout while user_id_text resolves to a TextView. They are
   * separate ids, and each field's type must match the class used in the layout.
   */
  @NonNull
  public final LinearLayout userId;

  @NonNull
  public final TextView userIdText;

  @NonNull
  public final LinearLayout bindPhoneNumber;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final LinearLayout clChangePhone;

  @NonNull
  public final TextView tvChangePhoneInfo;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final TextView switchAccount;

  @NonNull
  public final TextView logout;

  /**
   * Private: only bind calls this, after every lookup has succeeded.
   */
  private ActivityPersonalInformationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar personalInformationTitle, @NonNull LinearLayout personalInformation, @NonNull ImageView userAvatar, @NonNull TextView nickname, @NonNull LinearLayout userId, @NonNull TextView userIdText, @NonNull LinearLayout bindPhoneNumber, @NonNull TextView phoneNumber, @NonNull LinearLayout clChangePhone, @NonNull TextView tvChangePhoneInfo, @NonNull TextView changePassword, @NonNull TextView switchAccount, @NonNull TextView logout) {
    this.rootView = rootView;
    this.personalInformationTitle = personalInformationTitle;
    this.personalInformation = personalInformation;
    this.userAvatar = userAvatar;
    this.nickname = nickname;
    this.userId = userId;
    this.userIdText = userIdText;
    this.bindPhoneNumber = bindPhoneNumber;
    this.phoneNumber = phoneNumber;
    this.clChangePhone = clChangePhone;
    this.tvChangePhoneInfo = tvChangePhoneInfo;
    this.changePassword = changePassword;
    this.switchAccount = switchAccount;
    this.logout = logout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout params from the XML are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only informs layout params. The branch
    // below attaches by hand and throws at addView for a null parent with attachToParent true.
    View root = inflater.inflate(R.layout.activity_personal_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalInformationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block to the shared throw, with id still
    // naming the view that failed. For example, if cl_change_phone is absent, the message ends in
    // id/cl_change_phone, and tv_change_phone_info and the later ids are never tried.
    missingId: {
      id = R.id.personal_information_title;
      // findChildViewById returns a generic type, so the result is cast to the declared variable
      // type here. A view of the wrong class under this id fails with ClassCastException rather
      // than the missing-view exception.
      Toolbar personalInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationTitle == null) {
        break missingId;
      }

      id = R.id.personal_information;
      LinearLayout personalInformation = ViewBindings.findChildViewById(rootView, id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.user_id;
      LinearLayout userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_id_text;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.id.bind_phone_number;
      LinearLayout bindPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.cl_change_phone;
      LinearLayout clChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (clChangePhone == null) {
        break missingId;
      }

      id = R.id.tv_change_phone_info;
      TextView tvChangePhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePhoneInfo == null) {
        break missingId;
      }

      id = R.id.change_password;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.switch_account;
      TextView switchAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups succeeded. The root itself must be a LinearLayout or
      // this cast throws.
      return new ActivityPersonalInformationBinding((LinearLayout) rootView, personalInformationTitle, personalInformation, userAvatar, nickname, userId, userIdText, bindPhoneNumber, phoneNumber, clChangePhone, tvChangePhoneInfo, changePassword, switchAccount, logout);
    }
    // Converts the int id into its package:type/entry resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
