/*
 * Turns location settings and positions into "eventSdk" control messages for the cloud phone. Each
 * call builds a map, writes it to JSON, puts that JSON in the dataAlias of a SimulationDto and
 * sends the DTO through MessageBridge as a room message. Switching the service also stores the
 * choice in ArmConfig.GlobalConfig.
 */
package com.galnolix.sdk.cloudview

import com.belbelio.armcloudsdk.config.ArmConfig
import com.belbelio.armcloudsdk.dto.SimulationDto
import com.belbelio.armcloudsdk.innerapi.ILocationService
import com.blankj.utilcode.util.GsonUtils

/**
 * Location towards the cloud phone: its location service on or off, and positions for it
 * (the phone's own or a mock one), sent as "eventSdk" events.
 */
class LocationServiceImpl : ILocationService {

    override fun enableLocationService(enable: Boolean) {
        ArmConfig.GlobalConfig.enableLocationService = enable
        send(mapOf("type" to "locationService", "isOpen" to enable))
    }

    override fun remoteLocationMock(latitude: Double, longitude: Double) {
        // The short form sends altitude, speed, bearing, accuracy and satellites as 0, stamped
        // with the current wall-clock time and elapsed realtime.
        remoteLocationMock(latitude, longitude, 0.0, 0f, 0f, 0f, System.currentTimeMillis(), android.os.SystemClock.elapsedRealtime(), 0)
    }

    override fun remoteLocationMock(
        latitude: Double, longitude: Double, altitude: Double, speed: Float, bearing: Float,
        accuracy: Float, timeMillis: Long, elapsedMillis: Long, satellites: Int
    ) {
        send(
            mapOf(
                "type" to "location", "latitude" to latitude, "longitude" to longitude, "altitude" to altitude,
                "speed" to speed, "bearing" to bearing, "accuracy" to accuracy, "time" to timeMillis,
                "elapsedRealtime" to elapsedMillis, "satellites" to satellites
            )
        )
    }

    private fun send(data: Map<String, Any>) {
        // The data is encoded twice, so dataAlias carries a JSON string inside the outer JSON.
        MessageBridge.sendMessage("", GsonUtils.toJson(SimulationDto(keyAlias = "eventSdk", dataAlias = GsonUtils.toJson(data))))
    }
}
