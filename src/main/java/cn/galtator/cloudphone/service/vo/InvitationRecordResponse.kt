/*
 * Adds an untyped, nullable data field to the response envelope.
 */
package cn.galtator.cloudphone.service.vo

class InvitationRecordResponse : BaseResponse() {
    var data: Any? = null
}
