/*
 * Looks up a system config entry named after SystemConfigEnum.coupon_list_page_url and opens its
 * configValue as a URL in WebViewActivity.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.constant.SystemConfigEnum
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R

/**
 * 打开优惠券列表H5页
 */
internal suspend fun MineFragment.openCouponListPage() {
    val v = httpCall2(false) {
        getSystemConfig(SystemConfigEnum.coupon_list_page_url::class.java.simpleName)
    }
    val data = v.data
    val string = data?.configValue
    // A failed call, a missing entry or a blank value all show the not_ready toast instead of
    // opening an empty page.
    if (v.isOk() && data != null && !string.isNullOrBlank()) {
        WebViewActivity.startWebViewActivity(requireContext(), url = string)
    } else {
        ToastUtils.showShort(R.string.not_ready)
    }
}
