/*
 * Vibrates the phone once for the given milliseconds. On API 26 and above it uses a one-shot
 * VibrationEffect at default amplitude, otherwise the older call. The vibrator is kept so cancel
 * can stop it.
 */
package com.galnolix.sdk.cloudview

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Vibrates the phone when the cloud phone vibrates.
 */
object VibratorHelper {
    private var vibrator: Vibrator? = null

    fun vibrate(context: Context, milliSeconds: Long) {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // A phone without vibrator hardware returns before the vibrator is stored.
        if (!v.hasVibrator()) return
        vibrator = v
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(milliSeconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(milliSeconds)
        }
    }

    fun cancel() {
        vibrator?.cancel()
        vibrator = null
    }
}
