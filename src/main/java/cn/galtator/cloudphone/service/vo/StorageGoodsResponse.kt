/*
 * A response envelope whose data is an untyped, nullable list of nullable elements.
 */
package cn.galtator.cloudphone.service.vo

class StorageGoodsResponse : BaseResponse() {
    var data: List<Any?>? = null
}
