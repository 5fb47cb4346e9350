/*
 * Adds an untyped data field, null by default, to the response envelope.
 */
package cn.galtator.cloudphone.service.vo

class InvitationShareInfoResponse : BaseResponse() {
    var data: Any? = null
}
