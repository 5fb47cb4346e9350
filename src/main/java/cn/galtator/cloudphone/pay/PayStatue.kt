package cn.galtator.cloudphone.pay

/**
 * Where a payment flow stands, as [PayManager.payStatue] publishes it: preorder, order (re-pay),
 * closing an earlier order (un-stock), paying through Alipay / WeChat / the bean balance (hourly),
 * and creating the cloud pod once an order is paid.
 */
enum class PayStatue {
    INIT,
    REORDERING,
    REORDER_YES,
    REORDER_NO,
    RE_PAY_ING,
    RE_PAY_YES,
    RE_PAY_NO,
    PAY_YES_BUT_NEED_CREATE_CLOUD_POD,
    UN_STOCKING,
    UN_STOCKING_YES,
    UN_STOCKING_NO,
    PAYING_ALIPAY,
    PAYING_WEIXIN,
    PAYING_HOURLY,
    PAY_HOURLY_YES,
    WEIXIN_YES,
    WEIXIN_NO,
    ALIPAY_YES,
    ALIPAY_NO,
    CREATE_CLOUD_POD_YES,
    CREATE_CLOUD_POD_NO
}
