/*
 * Listens to the phone's default sensor of one type at game rate and forwards each event to the
 * callback. Registering again first unregisters the earlier listener, so at most one listener is
 * active per instance.
 */
package com.galnolix.sdk.cloudview

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * One sensor of the phone, listened to while registered.
 */
class SensorRegistry(private val sensorType: Int) {
    private var sensorManager: SensorManager? = null
    private var listener: SensorEventListener? = null

    fun register(context: Context, onEvent: (SensorEvent?) -> Unit) {
        unregister()
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        // If the phone has no sensor of this type, register returns without registering anything.
        val sensor = manager.getDefaultSensor(sensorType) ?: return
        val l = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) = onEvent(event)
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        manager.registerListener(l, sensor, SensorManager.SENSOR_DELAY_GAME)
        sensorManager = manager
        listener = l
    }

    fun unregister() {
        // Does nothing when no listener is registered, so it can be called repeatedly.
        listener?.let { sensorManager?.unregisterListener(it) }
        listener = null
        sensorManager = null
    }
}
