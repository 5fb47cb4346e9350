package cn.galtator.cloudphone.pay

/**
 * Where a payment flow stands, as [PayManager.payStatue] publishes it: preorder, order (re-pay),
 * closing an earlier order (un-stock), paying through Alipay / WeChat / the bean balance (hourly),
 * and creating the cloud pod once an order is paid ([CREATE_CLOUD_POD_YES] carries its order).
 */
sealed class PayStatue {
    object INIT : PayStatue()
    object REORDERING : PayStatue()
    object REORDER_YES : PayStatue()
    object REORDER_NO : PayStatue()
    object RE_PAY_ING : PayStatue()
    object RE_PAY_YES : PayStatue()
    object RE_PAY_NO : PayStatue()
    object PAY_YES_BUT_NEED_CREATE_CLOUD_POD : PayStatue()
    object UN_STOCKING : PayStatue()
    object UN_STOCKING_YES : PayStatue()
    object UN_STOCKING_NO : PayStatue()
    object PAYING_ALIPAY : PayStatue()
    object PAYING_WEIXIN : PayStatue()
    object PAYING_HOURLY : PayStatue()
    object PAY_HOURLY_YES : PayStatue()
    object WEIXIN_YES : PayStatue()
    object WEIXIN_NO : PayStatue()
    object ALIPAY_YES : PayStatue()
    object ALIPAY_NO : PayStatue()
    data class CREATE_CLOUD_POD_YES(val orderId: String) : PayStatue()
    object CREATE_CLOUD_POD_NO : PayStatue()

    override fun toString(): String = javaClass.simpleName
}
