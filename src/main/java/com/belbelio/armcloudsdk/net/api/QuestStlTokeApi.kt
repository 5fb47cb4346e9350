/*
 * Describes a JSON request to a fixed host and path. Its only field, authorization, is tagged with
 * @RequestHeader, and the class has no other fields.
 */
package com.belbelio.armcloudsdk.net.api

import com.galnolix.sdk.cloudview.RequestBodyTypes
import com.galnolix.sdk.cloudview.RequestHeader
import com.galnolix.sdk.cloudview.RequestApi
import com.galnolix.sdk.cloudview.RequestHost
import com.galnolix.sdk.cloudview.RequestBodyType

class QuestStlTokeApi  : RequestApi, RequestHost {

    /**
     * Empty by default, so it must be assigned before the request is sent.
     */
    @RequestHeader
    var authorization = ""

    override fun getHost(): String {
        return "https://openapi.service.example/";
    }

    override fun getApi(): String {
        return "openapi/open/token/stsToken";
    }

    override fun getBodyType(): RequestBodyType = RequestBodyTypes.JSON


}
