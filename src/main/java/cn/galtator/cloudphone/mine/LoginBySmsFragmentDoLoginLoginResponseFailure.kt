package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.HttpApiResult

import com.blankj.utilcode.util.ToastUtils

/**
 * Hides the loading indicator before toasting the server's failure message.
 */
private fun LoginBySmsFragment.loginResponseFailure(failure: HttpApiResult.Failure) {
    dismissLoading()
    ToastUtils.showShort(failure.message)
}
