package cn.galtator.cloudphone.constant

/** Turns a cloud-phone SDK error code into text for the user. */
object BdPhoneErrorCode {
    private val messages = mapOf(
        60103002 to "连接超时",
        60502003 to "重连次数已达上限"
    )

    fun getReadableMessage(code: Int?): String = when (code) {
        null -> "未知错误"
        else -> messages[code] ?: "连接云手机失败"
    }
}
