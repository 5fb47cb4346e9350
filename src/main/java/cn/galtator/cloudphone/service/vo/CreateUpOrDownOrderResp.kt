/*
 * Holds the reply to an order creation: the order number, then either Alipay payment parameters or
 * URL, or the WeChat Pay fields and QR code link.
 */
package cn.galtator.cloudphone.service.vo

data class CreateUpOrDownOrderResp(
    //订单号
    val orderId: String? = null,
    //支付宝的支付参数字符串或者url
    val aliPayMsg: String? = null,
    //微信支付返回数据
    val appid: String? = null,
    val noncestr: String? = null,
    val appPackage: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val timestamp: String? = null,
    val sign: String? = null,
    // 微信支付 支付二维码连接
    val codeUrl: String? = null
)
