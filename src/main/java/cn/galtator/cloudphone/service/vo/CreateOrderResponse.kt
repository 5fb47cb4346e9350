/*
 * Extends the response envelope with an untyped data field that is null when absent.
 */
package cn.galtator.cloudphone.service.vo

class CreateOrderResponse : BaseResponse() {
    var data: Any? = null
}
