/*
 * A response envelope whose data is untyped, so callers must cast it.
 */
package cn.galtator.cloudphone.service.vo

class VolcanoTimeGoodsResponse : BaseResponse() {
    var data: Any? = null
}
