package com.belbelio.armcloudsdk.bean

/**
 * A position, as the app presets it for the cloud phone and as the cloud reports it back.
 */
data class LocationInfo(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
