/*
 * Fetches an access key for the pad on screen and, on a usable reply, starts the activity's
 * CloudPhoneSdk with the returned key and secret; any other outcome shows an error dialog.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.LingYiAccessReq

import com.smart.sdk.CloudPhoneSdk
import com.tencent.mars.xlog.Log

internal suspend fun handleInitSuccess(activity: CvmLingYiActivity) {
    val keyDto = httpCall2(isShowWaitDialog = false) { service ->
        responseOnInitSuccess(activity, service)
    }
    val data = keyDto.data
    // All three checks must pass, so a reply that is ok but has null data or a blank padCode still
    // ends in the error dialog.
    if (keyDto.isOk() && data != null && !data.padCode.isNullOrBlank()) {
        Log.e(activity.TAG, "实例id=${activity.inExtra?.currPod?.padCode}")
        (activity.sdk as? CloudPhoneSdk)?.apply {
            start(data.accessKey, data.accessSecretKey)
        } ?: run {
            Log.e(activity.TAG, "onInitSuccess: sdk is null or not CloudPhoneSdk instance")
            activity.showErrorDialog(null, "", "SDK实例无效，请重试")
        }
    } else {
        activity.showErrorDialog(null, "", "${keyDto.msg},请重试或联系客服")
    }
}

/** The access key of the device on screen, valid for 2880 minutes (as the older screen asks). */
internal suspend fun responseOnInitSuccess(activity: CvmLingYiActivity, service: ApiService) =
    service.getAccessKey(LingYiAccessReq(2880, listOf(activity.inExtra?.currPod?.padCode)))
