/*
 * Shows the current user's profile and sends each row to the screen that edits it. setUp fills the
 * views from UserManager and registers most rows on one shared SafeClickListener. That listener
 * dispatches on view id to private handlers, which open container fragments, other activities, or
 * a dialog that leads into PictureSelector with Luban compression. The change-phone row has its
 * own click handler. It opens ChangePhoneActivity only when more than 30 whole days separate the
 * cached current timestamp from the last mobile change time.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import cn.galtator.cloudphone.mine.dialog.SelectImageUploadMethodDialog
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.ActivityPersonalInformationBinding
import com.galtator.user.UserManager
import com.galtator.utils.GlideUtils
import com.britenia.ability.base.SafeClickListener
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.FragmentContainerActivity
import com.britenia.baseview.bean.DialogBean
import top.zibin.luban.Luban

class PersonalInformationActivity :
    BaseCompatActivity<ActivityPersonalInformationBinding>() {
    /**
     * Shared by all rows registered in setUp. A null view, or an id that matches none of the
     * branches, ends in the empty else and does nothing.
     */
    private val safeOnclick: SafeClickListener = object : SafeClickListener() {
        override fun onSafeClick(view: View?) {
            when (view?.id) {
                R.id.personal_information -> {
                    clickUserAvatar()
                }

                R.id.nickname -> {
                    clickNickName()
                }

                R.id.change_password -> {
                    clickChangePassword()
                }

                R.id.switch_account -> {
                    clickSwitchAccount()
                }

                R.id.bind_phone_number -> {
                    clickRebindingPhone()
                }

                R.id.logout -> {
                    clickLogout()
                }

                else -> {}
            }
        }
    }

    /**
     * 点击修改用户头像
     *
     * 首先显示一个底部对话框，让用户选择是要拍照，还是要从图库中选择，根据选择的结果，拉起相应的页面
     */
    private fun clickUserAvatar() {
        // Only the title is set on the bean before it is passed to the dialog.
        val bean = DialogBean()
        bean.title = getString(R.string.change_user_avatar)
        val showDialog =
            SelectImageUploadMethodDialog.newInstance(bean)
        // The dialog reports true for the camera path and false for the gallery path.
        showDialog.setBtnClickListener { isTakePhoto ->
            if (isTakePhoto) {
                takePhoto()
            } else {
                selectImage()
            }
        }
        showDialog.show(this)
    }

    /**
     * 选择本地图片
     */
    private fun selectImage() {
        // Uses the system gallery, so the pick is delivered through forSystemResult. Luban
        // compresses each chosen file, but ignoreBy(100) leaves images under 100 KB as they are.
        // SelectImageCompressListener relays the outcome to the selector's listener.
        PictureSelector.create(this)
            .openSystemGallery(SelectMimeType.ofImage())
            .setCompressEngine(CompressFileEngine { context, source, listener ->
                Luban.with(context).load(source)
                    .ignoreBy(100)
                    .setCompressListener(
                        SelectImageCompressListener(
                            listener
                        )
                    ).launch()
            })
            .forSystemResult(SelectImageResultCallback())
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // Uses the same compression settings as selectImage, but with camera-specific listener and
        // callback classes. The result arrives through forResult rather than forSystemResult.
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setCompressEngine(CompressFileEngine { context, source, listener ->
                Luban.with(context).load(source)
                    .ignoreBy(100)
                    .setCompressListener(
                        TakePhotoCompressListener(
                            listener
                        )
                    ).launch()
            })
            .forResult(TakePhotoResultCallback())
    }


    /**
     * 点击注销账号
     */
    private fun clickLogout() {
        FragmentContainerActivity.startContainer(
            this,
            DisableAccountFragment::class.java
        )
    }

    /**
     * 点击重新绑定手机号码
     */
    private fun clickRebindingPhone() {
        FragmentContainerActivity.startContainer(
            this,
            RebindingPhoneNumberFragment::class.java
        )
    }

    /**
     * 点击切换账号
     */
    private fun clickSwitchAccount() {
        SwitchAccountActivity.startSwitchAccountActivity(this)
    }

    /**
     * 点击修改昵称
     */
    private fun clickNickName() {
        FragmentContainerActivity.startContainer(
            this,
            SetNikeNameFragment::class.java
        )
    }

    /**
     * 点击修改密码
     */
    private fun clickChangePassword() {
        FragmentContainerActivity.startContainer(
            this,
            ResetPasswordFragment::class.java
        )
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityPersonalInformationBinding {
        // The inflater parameter is ignored, and the binding is inflated from this activity's own
        // context.
        return ActivityPersonalInformationBinding.inflate(LayoutInflater.from(this))
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.run {
            personalInformation.setOnClickListener(safeOnclick)
            nickname.setOnClickListener(safeOnclick)
            userId.setOnClickListener(safeOnclick)
            bindPhoneNumber.setOnClickListener(safeOnclick)
            logout.setOnClickListener(safeOnclick)
            changePassword.setOnClickListener(safeOnclick)

            personalInformationTitle.setBackClickListener { finish() }
            // If no user is cached this is null, and the nickname, id and phone fields are set to
            // null text.
            val userInfo = UserManager.getCurrentUserInfo()
            switchAccount.setOnClickListener(safeOnclick)
            nickname.text = userInfo?.nickName
            userIdText.text = userInfo?.userId
            phoneNumber.text = userInfo?.mobilePhone
            GlideUtils.load(
                userAvatar, userInfo?.userImg,
                R.drawable.default_user_avatar, R.drawable.default_user_avatar
            )
            // This reads UserManager.userInfo rather than the value fetched above. A missing
            // timestamp becomes 0.
            val changePhoneTs = UserManager.userInfo?.userMobileChangeLogTime ?: 0L
            val curTs = UserManager.userInfo?.ts ?: 0L
            val day = 30L
            // getTimeSpan takes the absolute difference and divides it by a day in whole steps.
            // For example, a change 10 days ago gives 10, so the label reads "20天后可修改". A change
            // 31 days ago gives 31 and shows "修改号码". Exactly 30 days, or 30.9 days after
            // truncation, still blocks the change and shows "0天后可修改".
            val daySpan = TimeUtils.getTimeSpan(
                curTs,
                changePhoneTs,
                TimeConstants.DAY
            )
            tvChangePhoneInfo.text =
                if (daySpan > day) "修改号码" else "${day - daySpan}天后可修改"
            // daySpan is computed once in setUp, so this click uses the value from when the screen
            // was built, not the current time.
            clChangePhone.click {
                if (daySpan > day) {
                    ChangePhoneActivity.startSelf(this@PersonalInformationActivity)
                } else {
                    ToastUtils.showShort("每${day}天内仅可修改一次，请${day - daySpan}天后再修改")
                }
            }
        }

    }

    companion object {
        /**
         * Starts the activity from the given context with no extras.
         */
        fun startPersonalInformationActivity(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    PersonalInformationActivity::class.java
                )
            )
        }
    }
}
