package cn.galtator.cloudphone.service.vo

/** Re-binding the account's phone: the bound phone's SMS code, then the new phone and its code. */
data class ChangeBindingMobileReq(
    var oldVerifyCode: String? = null,
    var mobilePhone: String? = null,
    var verifyCode: String? = null,
)
