/*
 * Forwards location fixes as text to the TopicManager singleton via setttingGps. start takes no
 * session and nothing gates the send, so each fix delivered while registrations are live is
 * pushed. start checks that at least one location permission is granted and registers on each
 * enabled provider. stop removes those registrations.
 */
package com.galtator.hardware

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.tencent.mars.xlog.Log
import com.vc.videosdk.TopicManager
import com.vc.videosdk.interfaces.StreamOperatorListener

import pers.pslilysm.sdk_library.AppHolder

object TencentGpsPenetrator : LocationListener {

    @Volatile
    var isPenetrating = false
        private set

    private var mLocationManager: LocationManager? = null

    /**
     * Returns silently when both fine and coarse location are denied, leaving isPenetrating as it
     * was.
     */
    fun start() {
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            return
        }
        mLocationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // Only enabled providers are listed. Each gets a request every 2000 ms with a 0 m
            // minimum distance, and an empty list still marks the penetrator active.
            val providers = mLocationManager!!.getProviders(true)
            providers.forEach { provider ->
                mLocationManager!!.requestLocationUpdates(provider, 2000L, 0f, this, Looper.getMainLooper())
            }
            isPenetrating = true
        } catch (e: Exception) {
            // On a thrown exception, such as a SecurityException, isPenetrating keeps its previous
            // value.
            Log.e("VMOS-Gps", "start: ", e)
        }
    }

    fun stop() {
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            return
        }
        mLocationManager?.apply {
            // A single call removes this listener from every provider.
            removeUpdates(this@TencentGpsPenetrator)
        }
        isPenetrating = false
    }

    // Abstract in the platform interface before API 30, so they must exist here.
    @Deprecated("Deprecated in the platform") override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}

    override fun onLocationChanged(location: Location) {
        // Runs on the main looper. Converting to Float before toString limits the text to
        // Float precision.
        TopicManager.getInstance().setttingGps(
            location.longitude.toFloat().toString(), location.latitude.toFloat().toString(),
            object : StreamOperatorListener {
                // The success flag, message and request id are all ignored, so a failed
                // setttingGps call leaves no trace here.
                override fun onCallback(isSuccess: Boolean, message: String, requestId: String) {

                }
            })
    }
}
