/*
 * Holds a prepay result: an order id that is never null, plus nullable app-payment parameters, an
 * Alipay message, an order status and a code URL.
 */
package cn.galtator.cloudphone.pay

data class PrepayResponse(
    val orderId: String,
    val appPackage: String?,
    val appid: String?,
    val noncestr: String?,
    val partnerid: String?,
    val prepayid: String?,
    val sign: String?,
    val timestamp: String?,
    val aliPayMsg: String?,
    val orderStatus: Int?,
    val codeUrl: String?
)
