package cn.galtator.cloudphone.service.vo

/** The devices a request is about, by pad code. */
data class PadCodesRequest(
    var padCodes: MutableList<String?>? = null,
)
