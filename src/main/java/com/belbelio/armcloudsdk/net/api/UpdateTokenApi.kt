/*
 * Describes a JSON-bodied request to the room token refresh path on a fixed host. setRoomToken
 * stores the room token and returns the same instance so calls can chain, and Bean maps the
 * reply's "token" field.
 */
package com.belbelio.armcloudsdk.net.api

import com.galnolix.sdk.cloudview.ApiMarker
import com.galnolix.sdk.cloudview.ApiRequest
import com.galnolix.sdk.cloudview.BodyType
import com.galnolix.sdk.cloudview.BodyTypes
import com.google.gson.annotations.SerializedName

class UpdateTokenApi : ApiMarker,ApiRequest {

    override fun getApi(): String = "rtc/open/room/refreshToken"

    override fun getHost(): String = "https://openapi.service.example/"

    override fun getBodyType(): BodyType = BodyTypes.JSON

    private var roomToken: String = ""

    fun setRoomToken(roomToken: String): UpdateTokenApi {
        this.roomToken = roomToken
        return this
    }

    data class Bean(
        @SerializedName("token")
        val token: String // 更新Token
    )

}
