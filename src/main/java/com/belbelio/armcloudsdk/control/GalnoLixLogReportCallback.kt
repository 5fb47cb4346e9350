/*
 * Ends a log-report request by writing success or failure to Logger under the GalnoLixControlImpl
 * tag; the response and the exception are ignored.
 */
package com.belbelio.armcloudsdk.control

import com.belbelio.armcloudsdk.net.HttpData
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.Logger

class GalnoLixLogReportCallback:HttpCallback<HttpData<Any>>() {

    override fun onSuccess(t: HttpData<Any>?) {
        Logger.log("GalnoLixControlImpl","日志上报成功")
    }

    override fun onFailure(e: Throwable?) {
        Logger.log("GalnoLixControlImpl","日志上报失败")
    }
}
