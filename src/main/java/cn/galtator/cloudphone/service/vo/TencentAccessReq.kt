package cn.galtator.cloudphone.service.vo

data class TencentAccessReq(
    var padCode: String? = null,
    var padCodes: List<String?>? = null,
)
