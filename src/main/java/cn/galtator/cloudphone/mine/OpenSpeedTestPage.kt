/*
 * Fetches the system config entry named after SystemConfigEnum.speed_test_url and opens its
 * configValue in WebViewActivity.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.constant.SystemConfigEnum
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R

/**
 * 打开测速H5页
 */
internal suspend fun MineFragment.openSpeedTestPage() {
    val v = httpCall2(false) {
        getSystemConfig(SystemConfigEnum.speed_test_url::class.java.simpleName)
    }
    val data = v.data
    val string = data?.configValue
    // A failed call, null data or a blank value shows the not_ready toast instead.
    if (v.isOk() && data != null && !string.isNullOrBlank()) {
        WebViewActivity.startWebViewActivity(requireContext(), url = string)
    } else {
        ToastUtils.showShort(R.string.not_ready)
    }
}
