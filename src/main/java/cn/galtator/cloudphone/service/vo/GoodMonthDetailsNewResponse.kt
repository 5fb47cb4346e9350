/*
 * Extends the response envelope with a typed data field that is null when absent.
 */
package cn.galtator.cloudphone.service.vo

class GoodMonthDetailsNewResponse : BaseResponse() {
    var data: GoodMonthDetailData? = null
}
