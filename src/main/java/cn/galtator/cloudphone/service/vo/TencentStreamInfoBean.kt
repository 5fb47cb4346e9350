package cn.galtator.cloudphone.service.vo

data class TencentStreamInfoBean(
    var token: String? = null,
)
