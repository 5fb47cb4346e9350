package com.belbelio.armcloudsdk.control

import com.belbelio.armcloudsdk.net.HttpData
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.Logger

class VolcanoCloudLogReportCallback:HttpCallback<HttpData<Any>>() {

    override fun onSuccess(t: HttpData<Any>?) {
        // Tag is GalnoLixControlImpl, so Volcano report results appear under that tag.
        Logger.log("GalnoLixControlImpl","日志上报成功")
    }

    override fun onFailure(e: Throwable?) {
        Logger.log("GalnoLixControlImpl","日志上报失败")
    }
}
