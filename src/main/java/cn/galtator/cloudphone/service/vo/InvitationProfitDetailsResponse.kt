/*
 * Extends the response envelope with an untyped data field that is null when absent.
 */
package cn.galtator.cloudphone.service.vo

class InvitationProfitDetailsResponse : BaseResponse() {
    var data: Any? = null
}
