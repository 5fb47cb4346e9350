/*
 * Describes a JSON request to a fixed host and path for data-center info of one pad. sdkToken and
 * sdkUuid carry @RequestHeader and padCode does not. All three stay empty strings until a caller
 * assigns them.
 */
package com.belbelio.armcloudsdk.net.api

import com.galnolix.sdk.cloudview.RequestBodyTypes
import com.galnolix.sdk.cloudview.RequestHeader
import com.galnolix.sdk.cloudview.RequestApi
import com.galnolix.sdk.cloudview.RequestHost
import com.galnolix.sdk.cloudview.RequestBodyType

class QuestDcInfoApi : RequestApi, RequestHost {

    @RequestHeader
    var sdkToken = ""

    @RequestHeader
    var sdkUuid = ""

    var padCode = ""

    override fun getHost(): String {
        return "https://openapi.service.example/";
    }

    override fun getApi(): String {
        return "openapi/open/pad/sdk/getDcInfo";
    }


    override fun getBodyType(): RequestBodyType = RequestBodyTypes.JSON
}
