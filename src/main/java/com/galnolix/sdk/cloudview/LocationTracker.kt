/*
 * Follows one location provider at a time and passes each position to the callback. start first
 * drops any earlier listener, then picks GPS if it is enabled, otherwise network. It hands over
 * the last known fix at once and then asks for updates on the main looper. manager and listener
 * are stored only after registration succeeds, so stop has nothing to remove if start returned
 * early or failed.
 */
package com.galnolix.sdk.cloudview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Follows the phone's own position (GPS, else network) while started.
 */
object LocationTracker {
    private const val MIN_TIME_MS = 2000L
    private var manager: LocationManager? = null
    private var listener: LocationListener? = null

    @SuppressLint("MissingPermission")
    fun start(activity: Activity, onLocation: (Location) -> Unit) {
        // A second start replaces the first listener instead of adding another.
        stop()
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val l = object : LocationListener {
            override fun onLocationChanged(location: Location) = onLocation(location)
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        // requestLocationUpdates throws SecurityException without location permission; it is
        // caught here and logged as a warning.
        runCatching {
            val providers = lm.getProviders(true)
            val provider = when {
                LocationManager.GPS_PROVIDER in providers -> LocationManager.GPS_PROVIDER
                LocationManager.NETWORK_PROVIDER in providers -> LocationManager.NETWORK_PROVIDER
                else -> return
            }
            lm.getLastKnownLocation(provider)?.let(onLocation)
            // At least 2000 ms between updates and a minimum distance of 0, so updates arrive on
            // time even while the phone stands still.
            lm.requestLocationUpdates(provider, MIN_TIME_MS, 0f, l, Looper.getMainLooper())
            manager = lm
            listener = l
        }.onFailure { Logger.warn("LocationTracker", "start: ${it.message}") }
    }

    fun stop() {
        listener?.let { manager?.removeUpdates(it) }
        listener = null
        manager = null
    }
}
