package cn.galtator.cloudphone.service.vo

data class ZoneListResp(
    var dcName: String? = null,
    var inventory: Int? = null,
)
