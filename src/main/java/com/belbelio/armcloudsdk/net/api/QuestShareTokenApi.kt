/*
 * Builds a JSON request for a shared room token across a list of pads. setPads, setToken and
 * setBody each return the same instance, so they can be chained. setBody copies clientType, userId
 * and uuid from a TokenQuestDto and leaves pads, token, pushPublicStream and expire untouched.
 */
package com.belbelio.armcloudsdk.net.api

import com.belbelio.armcloudsdk.dto.PadDto
import com.belbelio.armcloudsdk.net.questdto.TokenQuestDto
import com.galnolix.sdk.cloudview.RequestBodyTypes
import com.galnolix.sdk.cloudview.RequestHeader
import com.galnolix.sdk.cloudview.RequestApi
import com.galnolix.sdk.cloudview.RequestHost
import com.galnolix.sdk.cloudview.RequestBodyType

class QuestShareTokenApi : RequestApi, RequestHost {

    var pads: List<PadDto>? = null

    fun setPads(pads: List<PadDto>): QuestShareTokenApi {
        this.pads = pads
        return this
    }

    var pushPublicStream = false

    @RequestHeader
    var token = ""
    fun setToken(token: String): QuestShareTokenApi {
        this.token = token
        return this
    }


    var terminal = ""

    var userId = ""

    var uuid = ""

    /**
     * Defaults to 3600, and no method here changes it, so a caller who wants another value must
     * assign the field directly.
     */
    var expire: Int = 3600

    override fun getHost(): String {
        return "https://openapi.service.example/";
    }

    override fun getApi(): String {
        return "rtc/open/room/sdk/share/applyToken";
    }

    fun setBody(body: TokenQuestDto): QuestShareTokenApi {
        // The DTO's clientType is stored under the name terminal.
        this.terminal = body.clientType;
        this.userId = body.userId;
        this.uuid = body.uuid;
        return this
    }

    override fun getBodyType(): RequestBodyType = RequestBodyTypes.JSON
}
