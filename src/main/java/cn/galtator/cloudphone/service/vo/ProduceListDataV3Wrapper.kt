/*
 * The response envelope plus a list of ProduceListDataV3, the same shape as ProductListEntity.
 */
package cn.galtator.cloudphone.service.vo

class ProduceListDataV3Wrapper : BaseResponse() {
    var data: List<ProduceListDataV3>? = null
}
