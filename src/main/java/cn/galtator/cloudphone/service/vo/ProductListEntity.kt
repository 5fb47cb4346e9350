/*
 * The response envelope plus a nullable list of ProduceListDataV3.
 */
package cn.galtator.cloudphone.service.vo

class ProductListEntity : BaseResponse() {
    var data: List<ProduceListDataV3>? = null
}
