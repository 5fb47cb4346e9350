package cn.galtator.cloudphone.service.vo

data class GetUpOrDownEquipmentListResp(
    var configBlurb: String? = null,
    var configIconUrl: String? = null,
    var configName: String? = null,
    var dayAveragePrice: String? = null,
)
