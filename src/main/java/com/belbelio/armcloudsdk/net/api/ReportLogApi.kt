/*
 * Describes a JSON request that reports a client error for a pad. It carries padCode, the error
 * text and type, which is the string "0" unless a caller changes it.
 */
package com.belbelio.armcloudsdk.net.api

import com.galnolix.sdk.cloudview.RequestBodyTypes
import com.galnolix.sdk.cloudview.RequestApi
import com.galnolix.sdk.cloudview.RequestHost
import com.galnolix.sdk.cloudview.RequestBodyType

class ReportLogApi : RequestApi, RequestHost {
    var padCode = ""

    /**
     * Holds JSON that is already serialized as a String, so the caller must serialize the error
     * before assigning it.
     */
    var errorJson = ""

    var type = "0"

        override fun getHost(): String {
        return "https://openapi.service.example/";
    }

    override fun getApi(): String {
        return  "openapi/open/clientException/sendInfo";
    }


    override fun getBodyType(): RequestBodyType = RequestBodyTypes.JSON

}
