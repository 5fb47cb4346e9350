package cn.galtator.cloudphone.push

import androidx.annotation.Keep

/**
 * @Description: JPush自定义消息: biz names the payload type, data holds it.
 */
@Keep
data class JMessage<T>(
    val biz: String?,
    val data: T?,
)
