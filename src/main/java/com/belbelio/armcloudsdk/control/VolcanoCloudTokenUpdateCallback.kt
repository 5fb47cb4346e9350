/*
 * Applies a token from the update response to the RTC room; failures are only logged and printed.
 */
package com.belbelio.armcloudsdk.control

import com.belbelio.armcloudsdk.net.api.UpdateTokenApi
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.Logger
import com.ss.bytertc.engine.RTCRoom

class VolcanoCloudTokenUpdateCallback(private val room: RTCRoom?):HttpCallback<UpdateTokenApi.Bean>() {
    override fun onSuccess(result: UpdateTokenApi.Bean?) {
        // If either the result or the room is null, nothing happens.
        result?.let { room?.updateToken(it.token) }
    }

    override fun onFailure(throwable: Throwable?) {
        Logger.log("VolcanoCloudControlImpl", throwable?.message)
        throwable?.printStackTrace()
    }
}
