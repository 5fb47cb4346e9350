/*
 * Requests an access key for the current pad, passing 2880 and a one-item pad list. When the reply
 * carries a non-blank pad code, it starts the cloud phone SDK with the key pair; otherwise it
 * shows an error dialog.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiCaller
import cn.galtator.cloudphone.service.vo.LingYiAccessReq
import com.smart.sdk.CloudPhoneSdk
import com.tencent.mars.xlog.Log

suspend fun InitSuccessCoroutine(activity: CvmLYActivity) {
    val v = ApiCaller.call(false) { service ->
        val padCode = activity.inExtra?.currPod?.padCode
        service.getAccessKey(LingYiAccessReq(2880, listOf(padCode)))
    }
    if (v.isOk() && !v.data?.padCode.isNullOrBlank()) {
        // bean!! holds here because isNullOrBlank is true for null data, which sends null data to
        // the else branch.
        v.data.let { bean ->
            Log.e(activity.tag, "实例id=${activity.inExtra?.currPod?.padCode}")
            (activity.sdk as CloudPhoneSdk).start(bean!!.accessKey, bean.accessSecretKey)
        }
    } else {
        activity.showErrorDialog(null, "", "${v.msg},请重试或联系客服")
    }
}
