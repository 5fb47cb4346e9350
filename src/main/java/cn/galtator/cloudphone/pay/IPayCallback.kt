package cn.galtator.cloudphone.pay

/** The outcome of an SDK payment (Alipay) as the payment helper reports it. */
interface IPayCallback {
    fun onPaySuccess()
    fun onPayFailed(msg: String)
}
