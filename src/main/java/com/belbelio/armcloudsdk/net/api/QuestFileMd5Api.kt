/*
 * Describes a form request to a fixed host and path. Its four fields carry no header annotation,
 * so all of them are plain fields.
 */
package com.belbelio.armcloudsdk.net.api

import com.galnolix.sdk.cloudview.RequestBodyTypes
import com.galnolix.sdk.cloudview.RequestApi
import com.galnolix.sdk.cloudview.RequestHost
import com.galnolix.sdk.cloudview.RequestBodyType
import com.galnolix.sdk.cloudview.FormRequest

class QuestFileMd5Api : RequestApi, FormRequest, RequestHost  {

    var token = ""
    var uuid = ""
    var padCode = ""
    /**
     * Stays empty unless set, and nothing here checks its format before the request is built.
     */
    var fileMd5 = ""


    override fun getHost(): String {
        return "https://openapi.service.example/";
    }

    override fun getApi(): String {
        return "file-center/open/file/sdk/fileMd5Upload";
    }



    override fun getBodyType(): RequestBodyType = RequestBodyTypes.FORM

}
