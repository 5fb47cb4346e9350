/*
 * Four nullable integer message switches, one for each message kind.
 */
package cn.galtator.cloudphone.service.vo

data class MsgSwitch(
    var vcMessageAffiche: Int? = null,
    var vcMessageRepayment: Int? = null,
    var vcMessageTransfer: Int? = null,
    var vcMessageCreate: Int? = null,
)
