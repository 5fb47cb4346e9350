package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.httpCall2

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
