package com.galnolix.sdk.cloudview

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The id of this phone that the open API knows the client by: the Android id, or a random id for
 * the process when there is none.
 */
object DeviceInfo {
    /** set by the engine when it starts, so the id can be read */
    var context: Context? = null

    private val fallback: String by lazy { UUID.randomUUID().toString() }

    @SuppressLint("HardwareIds")
    fun deviceId(): String {
        val id = context?.let { runCatching { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull() }
        return if (id.isNullOrBlank()) fallback else id
    }
}

object DeviceIdUtil {
    fun getDeviceId(): String = DeviceInfo.deviceId()
}
