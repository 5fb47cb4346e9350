package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.UpdateAutoStopRequest
import com.galtator.user.UserManager

/**
 * Saves the auto-shutdown switch ("1" on, "0" off) on the backend; once saved, the stored user
 * carries the new flag, so the switch shows it the next time settings open.
 */
internal suspend fun toggleButtonApiServer(flag: String): BaseResponse {
    val response = ServiceManager.retrofit.updateAutoStopFlag(UpdateAutoStopRequest(flag))
    if (response.isOk()) {
        UserManager.getCurrentUserInfo()?.let {
            it.autoStopFlag = flag
            UserManager.setCurrentUserInfo(it)
        }
    }
    return response
}

/** Saving failed: the switch goes back to what the backend holds. */
internal fun toggleButtonErrorHandler(activity: SettingsActivity) {
    activity.getMBinding().autoShutdownButton.isChecked = !activity.getMBinding().autoShutdownButton.isChecked
}
