package com.galnolix.sdk.cloudview

import com.blankj.utilcode.util.DeviceUtils
import java.util.UUID

/**
 * The id of this phone that the open API knows the client by.
 */
object DeviceInfo {
    private val id: String by lazy {
        runCatching { DeviceUtils.getUniqueDeviceId() }.getOrNull().takeUnless { it.isNullOrBlank() }
            ?: UUID.randomUUID().toString()
    }

    fun deviceId(): String = id
}

object DeviceIdUtil {
    fun getDeviceId(): String = DeviceInfo.deviceId()
}
