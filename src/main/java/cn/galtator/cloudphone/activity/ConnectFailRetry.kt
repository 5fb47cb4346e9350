package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.widget.captcha.bean.PadAssignReq

import com.blankj.utilcode.util.ToastUtils

internal suspend fun handleConnectFail(activity: CvmLingYiActivity) {
    val result = httpCall2 { service ->
        responseOnConnectFail(activity, service)
    }
    // Only on success is the SDK connection retried; otherwise the server message is shown and the
    // activity closes.
    if (result.isOk()) {
        activity.callSdk()
    } else {
        // 请求失败，提示后退出
        ToastUtils.showShort("server msg: ${result.msg}")
        activity.finish()
    }
}

/** Asks the server to assign the device on screen to the user again (as the older screen does). */
internal suspend fun responseOnConnectFail(activity: CvmLingYiActivity, service: ApiService) =
    service.padAssignToUser(PadAssignReq(activity.inExtra?.currPod?.padCode.toString()))
