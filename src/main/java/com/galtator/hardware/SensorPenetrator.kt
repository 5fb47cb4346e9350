/*
 * Streams accelerometer, gyroscope, magnetometer and gravity readings into a BgsSdk session. start
 * stores the session and registers one listener on whichever of those four sensors the device has.
 * onSensorChanged then picks an SDK type code from each event's sensor type and sends the raw
 * values. stop clears the session and unregisters.
 */
package com.galtator.hardware

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.blankj.utilcode.util.Utils
import com.mci.commonplaysdk.BgsSdk

class SensorPenetrator : SensorEventListener, IHardwarePenetrator {

    @Volatile
    private var mPlayMCISdkMgr: BgsSdk? = null

    @Volatile
    override var isPenetrating: Boolean = false
        private set

    private var mSensorManager: SensorManager? = null

    override fun start(manager: BgsSdk) {
        mPlayMCISdkMgr = manager
        // Set true before registration, whether the device has all four sensors, some, or none.
        isPenetrating = true
        mSensorManager = Utils.getApp().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null for a sensor the device lacks, so that sensor is skipped.
        // SENSOR_DELAY_NORMAL sets the delivery rate.
        mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensor ->
            mSensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        mSensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE)?.let { sensor ->
            mSensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        mSensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { sensor ->
            mSensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        mSensorManager!!.getDefaultSensor(Sensor.TYPE_GRAVITY)?.let { sensor ->
            mSensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun stop() {
        mPlayMCISdkMgr = null
        // With no sensor argument, this detaches the listener from all four sensors at once.
        mSensorManager?.unregisterListener(this)
        isPenetrating = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Reading the field once means a concurrent stop cannot null it before the send; events
        // arriving after stop return here.
        val manager = mPlayMCISdkMgr ?: return
        // 系统传感器类型映射为 SDK 的传感器类型
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                manager.sendSensorData(202, event.values)
            }

            Sensor.TYPE_GYROSCOPE -> {
                manager.sendSensorData(204, event.values)
            }

            Sensor.TYPE_MAGNETIC_FIELD -> {
                manager.sendSensorData(205, event.values)
            }

            Sensor.TYPE_GRAVITY -> {
                manager.sendSensorData(213, event.values)
            }
        }

    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
