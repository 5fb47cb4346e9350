package cn.galtator.cloudphone.service.vo

/** One page of the signed-in user's orders, newest first. */
class OrderManageListReq(
    var current: Int = 1,
    var size: Int = 20,
)
