/*
 * Builds a JSON request for a room token for one pad. setToken and setBody return the same
 * instance, so calls can be chained. setBody copies clientType, padCode, userId, uuid and
 * videoStream from a TokenQuestDto, while token and expire are set separately.
 */
package com.belbelio.armcloudsdk.net.api

import com.belbelio.armcloudsdk.net.questdto.TokenQuestDto
import com.belbelio.armcloudsdk.net.questdto.VideoStream
import com.galnolix.sdk.cloudview.RequestBodyTypes
import com.galnolix.sdk.cloudview.RequestHeader
import com.galnolix.sdk.cloudview.RequestApi
import com.galnolix.sdk.cloudview.RequestHost
import com.galnolix.sdk.cloudview.RequestBodyType

class QuestTokenApi : RequestApi, RequestHost {


    /**
     * Null until setBody copies it from the DTO or a caller assigns it.
     */
    var videoStream: VideoStream? = null

    @RequestHeader
    var token = ""

    fun setToken(token: String): QuestTokenApi {
        this.token = token
        return this
    }


    var clientType = ""

    var padCode = ""

    var userId = ""

    var uuid = ""

    /**
     * The default of 3600 stays unless a caller assigns this field directly, because setBody does
     * not touch it.
     */
    var expire: Int = 3600

    override fun getHost(): String {
        return "https://openapi.service.example/";
    }

    override fun getApi(): String {
        return  "rtc/open/room/applyToken";
    }

    fun setBody(body: TokenQuestDto): QuestTokenApi {
        this.clientType = body.clientType;
        this.padCode = body.padCode;
        this.userId = body.userId;
        this.uuid = body.uuid;
        this.videoStream = body.videoStream;
        return this
    }

    override fun getBodyType(): RequestBodyType = RequestBodyTypes.JSON
}
