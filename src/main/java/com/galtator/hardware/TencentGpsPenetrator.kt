package com.galtator.hardware

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat

import com.blankj.utilcode.util.Utils
import com.tencent.mars.xlog.Log
import com.vc.videosdk.TopicManager
import com.vc.videosdk.interfaces.StreamOperatorListener

import pers.pslilysm.sdk_library.AppHolder
import pers.pslilysm.sdk_library.util.GlobalExecutors

/**
 * Pushes location fixes to the TopicManager singleton. No SDK handle is held, so start takes no
 * argument.
 */
object TencentGpsPenetrator : LocationListenerCompat {

    @Volatile
    var isPenetrating = false
        private set

    private var mLocationManager: LocationManager? = null

    fun start() {
        // Either fine or coarse permission is enough. start returns only when both are denied.
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            return
        }
        mLocationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Requests a fix every 2000 ms and accepts none faster than that.
        val locationRequestProvider = LocationRequestCompat
            .Builder(2000L)
            .setMinUpdateIntervalMillis(2000L) // 最小更新间隔为2秒
            .build()
        try {
            // Only providers enabled right now are requested. An empty list still sets
            // isPenetrating with nothing registered.
            val providers = mLocationManager!!.getProviders(true)
            providers.forEach { provider ->
                LocationManagerCompat.requestLocationUpdates(
                    mLocationManager!!,
                    provider,
                    locationRequestProvider,
                    GlobalExecutors.io(),
                    this
                )
            }
            // Reached only if every provider registered without throwing.
            isPenetrating = true
        } catch (e: Exception) {
            Log.e("VMOS-Gps", "start: ", e)
        }
    }

    fun stop() {
        // Without permission, stop returns early and isPenetrating keeps its value.
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            return
        }
        mLocationManager?.apply {
            LocationManagerCompat.removeUpdates(this, this@TencentGpsPenetrator)
        }
        isPenetrating = false
    }

    override fun onLocationChanged(location: Location) {
        // Runs on GlobalExecutors.io(). Converting to Float before toString limits the text to
        // Float precision.
        TopicManager.getInstance().setttingGps(
            location.longitude.toFloat().toString(), location.latitude.toFloat().toString(),
            object : StreamOperatorListener {
                // The result is ignored, so failures are neither logged nor retried.
                override fun onCallback(isSuccess: Boolean, message: String, requestId: String) {

                }
            })
    }
}
