package cn.galtator.cloudphone.service.vo

class PaymentPageCouponListReq
