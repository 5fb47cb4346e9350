/*
 * Asks the server to assign the activity's current pad to the user. On an OK reply it calls
 * initSdk on the activity; otherwise it toasts the server message and finishes the activity.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiCaller
import cn.galtator.cloudphone.widget.captcha.bean.PadAssignReq
import com.blankj.utilcode.util.ToastUtils

suspend fun ConnectFailCoroutine(activity: CvmLYActivity) {
    val response =
        ApiCaller.call { service -> activity.inExtra?.currPod?.padCode.toString().let { service.padAssignToUser(PadAssignReq(it)) } }
    if (response.isOk()) {
        activity.initSdk()
    } else {
        ToastUtils.showShort("server msg: ${response.msg}")
        activity.finish()
    }
}
