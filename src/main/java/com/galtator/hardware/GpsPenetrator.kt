/*
 * Forwards the device's own location fixes into a BgsSdk session. start stores the session, checks
 * location permission, and registers this listener on each enabled provider with callbacks on the
 * main looper. There, onLocationChanged passes each fix to sendLocationData. stop clears the
 * session, then unregisters. isPenetrating and the session are volatile so the main looper sees
 * the writes made by start and stop.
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
import com.mci.commonplaysdk.BgsSdk
import com.tencent.mars.xlog.Log

import pers.pslilysm.sdk_library.AppHolder

class GpsPenetrator : IHardwarePenetrator, LocationListener {

    companion object {
        private const val TAG = "GpsPenetrator"
    }

    @Volatile
    override var isPenetrating: Boolean = false
        private set

    @Volatile
    private var mPlayMCISdkManager: BgsSdk? = null

    private var mLocationManager: LocationManager? = null

    override fun start(manager: BgsSdk) {
        Log.i(TAG, "start manager:$manager")
        mPlayMCISdkManager = manager
        // Returns only when both permissions are denied, so either one alone lets registration go
        // ahead; the session stays stored even on this early return.
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            return
        }
        mLocationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // getProviders(true) lists only enabled providers. Each one asks for a fix every 2000
            // ms with a 0 m minimum distance, and an empty list registers nothing yet still marks
            // the penetrator active.
            val providers = mLocationManager!!.getProviders(true)
            providers.forEach { provider ->
                mLocationManager!!.requestLocationUpdates(provider, 2000L, 0f, this, Looper.getMainLooper())
            }
            isPenetrating = true
        } catch (e: Exception) {
            // A thrown exception, such as a SecurityException from a permission revoked in
            // between, is logged and leaves isPenetrating unchanged.
            Log.e("VMOS-Gps", "start: ", e)
        }
    }

    override fun stop() {
        Log.i(TAG, "stop")
        // Cleared first so a callback already queued on the main looper sends nothing.
        mPlayMCISdkManager = null
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            return
        }
        mLocationManager?.apply {
            // One removeUpdates call detaches this listener from every provider it was registered
            // on.
            removeUpdates(this@GpsPenetrator)
        }
        isPenetrating = false
    }

    // Abstract in the platform interface before API 30, so they must exist here.
    @Deprecated("Deprecated in the platform") override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}

    override fun onLocationChanged(location: Location) {
        // Runs on the main looper. Reading the manager once keeps a concurrent stop from
        // nulling it mid-call.
        val manager = mPlayMCISdkManager
        Log.i(TAG, "onLocationChanged: $location manager:$manager")
        // Coordinates narrow from Double to Float; near longitude 116 a Float step is 2^-17 ≈
        // 7.6e-6 degrees, under a metre. The accuracy fills two slots, two slots are fixed at 0,
        // and the last argument is the send time in milliseconds rather than the fix's time. ret
        // is null when no session is stored.
        val ret = manager?.sendLocationData(
            location.longitude.toFloat(),
            location.latitude.toFloat(),
            location.altitude.toFloat(),
            0F,
            location.accuracy,
            location.accuracy,
            location.speed,
            0F,
            System.currentTimeMillis().toString()
        )
        Log.i(TAG, "sendLocationDataResult: $ret")
    }
}
