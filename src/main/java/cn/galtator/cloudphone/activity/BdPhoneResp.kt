package cn.galtator.cloudphone.activity

/** Outcome of a connect attempt: ok, or failed with a message for the user in [msg]. */
class BdPhoneResp(private val result: Result<Unit>) {
    fun isOk(): Boolean = result.isSuccess

    val msg: String?
        get() = result.exceptionOrNull()?.message
}

internal fun success(): Result<Unit> = Result.success(Unit)

internal fun fail(msg: String?): Result<Unit> = Result.failure(IllegalStateException(msg))

/** Runs one check pass; a non-null result is the failure message, null means go on. */
internal inline fun retryForResult(block: () -> String?): String? = block()

/**
 * Checks a value sent to the stream server for characters that cannot travel in it (control,
 * blank or non-ASCII ones). The first one found is noted in the message that [get] and [set]
 * hold, and that message is returned; a clean value gives null.
 */
internal fun String.bytePadCodeErrorMsg(get: () -> String, set: (String) -> Unit): String? {
    val index = indexOfFirst { it.code !in 0x21..0x7E }
    if (index < 0) return null
    set(get() + " 第${index + 1}位含非法字符(0x%04X)".format(this[index].code))
    return get()
}
