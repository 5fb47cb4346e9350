package cn.galtator.cloudphone.pay

/** The payment channel; [value] is the code the order requests send as `payType`. */
enum class PayType(val value: Int) {
    ALIPAY(1),
    WEIXIN(2)
}
