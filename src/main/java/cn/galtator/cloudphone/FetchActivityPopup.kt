package cn.galtator.cloudphone

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.ActivityResp
import cn.galtator.cloudphone.service.vo.BaseResponseV2

/**
 * Returns the activity-dialog response unchanged, still wrapped in BaseResponseV2.
 */
suspend fun ApiService.fetchActivityPopup(): BaseResponseV2<List<ActivityResp>> {
    return getActivityDialog()
}
