package cn.galtator.cloudphone

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.ActivityResp
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.NewUserPopupResp

/**
 * Returns the activity-dialog response unchanged, still wrapped in BaseResponseV2.
 */
suspend fun ApiService.fetchActivityPopup(): BaseResponseV2<List<ActivityResp?>?> {
    return getActivityDialog()
}

/** The activity-popup call, as the main screen hands it to httpCall2. */
fun showActivityPopupResponse(): suspend ApiService.(ApiService) -> BaseResponseV2<List<ActivityResp?>?> =
    { fetchActivityPopup() }

/** The new-user gift config call, as the main screen hands it to httpCall2. */
fun showNewUserGiftPopupResponse(): suspend ApiService.(ApiService) -> BaseResponseV2<NewUserPopupResp?> =
    { getNewUserGuideConfigV2() }
