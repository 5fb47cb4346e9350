/*
 * Extends the response envelope with an untyped list whose elements may be null.
 */
package cn.galtator.cloudphone.service.vo

class BeanGoodListResponse : BaseResponse() {
    var data: List<Any?>? = null
}
