package com.belbelio.armcloudsdk.control

import com.belbelio.armcloudsdk.net.HttpData
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.Logger

class VolcanoCloudLogReportRetryCallback:HttpCallback<HttpData<Any>>() {

    override fun onSuccess(t: HttpData<Any>?) {
        Logger.log("GalnoLixControlImpl","日志上报成功")
    }

    /**
     * Failure is only logged under the GalnoLixControlImpl tag; no new request starts.
     */
    override fun onFailure(e: Throwable?) {
        Logger.log("GalnoLixControlImpl","日志上报失败")
    }
}
