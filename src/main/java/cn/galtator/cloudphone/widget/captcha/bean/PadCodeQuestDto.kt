package cn.galtator.cloudphone.widget.captcha.bean

/** The pad to (re)assign to the current user. */
open class PadCodeQuestDto(
    val padCode: String? = null,
)

/** The name the reconnect code builds it under. */
class PadAssignReq(padCode: String?) : PadCodeQuestDto(padCode)
