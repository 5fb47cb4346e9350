/*
 * Forwards location fixes to a BaseSdk through sendGps, sending only longitude and latitude. As an
 * object, it holds one session and one set of registrations for the whole process. start stores
 * the session, checks permission and registers on each enabled provider with main-looper
 * callbacks. stop clears the session first and then unregisters.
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
import com.smart.sdk.BaseSdk
import com.tencent.mars.xlog.Log

import pers.pslilysm.sdk_library.AppHolder

/**
 * 灵翼 GPS 穿透实现
 * 通过 LocationManager 监听系统定位，经 [BaseSdk.sendGps] 推送
 */
object LingYiGpsPenetrator : LocationListener {

    private const val TAG = "LingYiGpsPenetrator"

    @Volatile
    var isPenetrating = false
        private set

    /**
     * Written by start and stop, and read on the main looper in onLocationChanged.
     */
    private var sdk: BaseSdk? = null
    private var mLocationManager: LocationManager? = null

    /**
     * A null baseSdk is accepted: listeners are still registered and isPenetrating becomes true,
     * but every fix is dropped until start is called again with a session.
     */
    fun start(baseSdk: BaseSdk?) {
        Log.d(TAG, "start: baseSdk=${baseSdk != null}")
        sdk = baseSdk
        // Registration is skipped only when fine and coarse location are both denied, and sdk
        // stays set.
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            Log.w(TAG, "start: no location permission, return")
            return
        }
        mLocationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // Only enabled providers are returned. Each gets a request every 2000 ms with no
            // minimum distance, and an empty list still reaches isPenetrating = true.
            val providers = mLocationManager!!.getProviders(true)
            Log.d(TAG, "start: providers=$providers")
            providers.forEach { provider ->
                mLocationManager!!.requestLocationUpdates(provider, 2000L, 0f, this, Looper.getMainLooper())
            }
            isPenetrating = true
            Log.i(TAG, "start: isPenetrating=true, location updates registered")
        } catch (e: Exception) {
            // A caught failure, such as a SecurityException from a revoked permission, leaves
            // isPenetrating unchanged.
            Log.e(TAG, "start: error", e)
        }
    }

    fun stop() {
        Log.d(TAG, "stop: called")
        // Cleared even when the permission check below returns early, so sending stops either way.
        sdk = null
        if (
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(AppHolder.get(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED
        ) {
            Log.w(TAG, "stop: no location permission, return")
            return
        }
        mLocationManager?.apply {
            // Removes this listener from every provider in one call.
            removeUpdates(this@LingYiGpsPenetrator)
            Log.i(TAG, "stop: location updates removed")
        }
        isPenetrating = false
        Log.i(TAG, "stop: isPenetrating=false")
    }

    // Abstract in the platform interface before API 30, so they must exist here.
    @Deprecated("Deprecated in the platform") override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}

    override fun onLocationChanged(location: Location) {
        Log.d(TAG, "onLocationChanged: longitude=${location.longitude}, latitude=${location.latitude}, provider=${location.provider}")
        // Both coordinates narrow to Float, keeping about seven significant digits; when sdk is
        // null the call is skipped.
        sdk?.sendGps(
            location.longitude.toFloat(),
            location.latitude.toFloat()
        )
        Log.d(TAG, "onLocationChanged: sendGps called, sdk=${sdk != null}")
    }
}
