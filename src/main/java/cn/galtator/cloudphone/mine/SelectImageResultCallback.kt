package cn.galtator.cloudphone.mine

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.utils.GlideUtils
import com.galtator.user.UserManager
import com.luck.picture.lib.entity.LocalMedia

/**
 * The picked (and compressed) avatar picture becomes the current user's avatar (the API declares
 * no avatar upload, so it is kept with the stored user) and is shown on the open personal
 * information screen.
 */
open class SelectImageResultCallback : com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>?) {
        val media = result?.firstOrNull() ?: return
        val path = media.availablePath
        if (path.isNullOrBlank()) return
        UserManager.getCurrentUserInfo()?.let {
            it.userImg = path
            UserManager.setCurrentUserInfo(it)
        }
        ActivityUtils.getActivityList().filterIsInstance<PersonalInformationActivity>().forEach {
            GlideUtils.load(it.mBinding.userAvatar, path, R.drawable.default_user_avatar, R.drawable.default_user_avatar)
        }
        ToastUtils.showShort("头像已更新")
    }

    override fun onCancel() {}
}

/** The same for a photo just taken with the camera. */
class TakePhotoResultCallback : SelectImageResultCallback()
