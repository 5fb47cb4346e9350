/*
 * Resets the form after a failed SMS send: it hides loading, re-enables the code button and toasts
 * the error.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.HttpApiResult

import com.blankj.utilcode.util.ToastUtils

internal fun LoginBySmsFragment.sendSmsFailure(failure: HttpApiResult.Failure) {
    dismissLoading()
    mBinding.verifyCode.isEnabled = true
    ToastUtils.showShort(failure.message)
}
