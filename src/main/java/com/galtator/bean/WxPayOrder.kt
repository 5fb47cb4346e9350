package com.galtator.bean

/** A WeChat Pay order as the server signs it, to hand to the WeChat app ([com.galtator.utils.PayUtil.wxPay]). */
class WxPayOrder {
    var appPackage: String? = null
    var appid: String? = null
    var sign: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
}
