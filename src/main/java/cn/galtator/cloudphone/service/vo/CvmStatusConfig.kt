package cn.galtator.cloudphone.service.vo

data class CvmStatusConfig(
    var cvmStatus: String? = null,
    var statusName: String? = null,
    var statusDesc: String? = null,
)
