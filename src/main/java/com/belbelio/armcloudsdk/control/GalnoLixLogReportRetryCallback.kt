package com.belbelio.armcloudsdk.control

import com.belbelio.armcloudsdk.net.HttpData
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.Logger

/**
 * Behaves like GalnoLixLogReportCallback: logs the outcome and starts no further request.
 */
class GalnoLixLogReportRetryCallback:HttpCallback<HttpData<Any>>() {

    override fun onSuccess(t: HttpData<Any>?) {
        Logger.log("GalnoLixControlImpl","日志上报成功")
    }

    override fun onFailure(e: Throwable?) {
        Logger.log("GalnoLixControlImpl","日志上报失败")
    }
}
