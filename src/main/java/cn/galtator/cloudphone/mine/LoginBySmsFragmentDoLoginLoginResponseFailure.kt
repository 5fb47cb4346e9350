/*
 * Builds the failure callback for login requests, which hides the fragment's loading indicator and
 * then toasts the failure message.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.HttpApiResult

import com.blankj.utilcode.util.ToastUtils
import com.britenia.baseview.BaseCompatFragment

private fun BaseCompatFragment<*>.loginResponseFailure(failure: HttpApiResult.Failure) {
    // Loading is dismissed before the toast on every failure.
    dismissLoading()
    ToastUtils.showShort(failure.message)
}

/** The login requests' failure handler for [fragment]. */
internal fun loginErrorHandler(fragment: BaseCompatFragment<*>): (HttpApiResult.Failure) -> Unit =
    { fragment.loginResponseFailure(it) }
