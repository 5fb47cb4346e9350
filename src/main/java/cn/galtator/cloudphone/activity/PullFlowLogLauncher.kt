/*
 * Uploads the pull-flow log inside RequestHelper.request, whose block supplies the CloudVmApi
 * receiver.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.RequestHelper

/** 通过请求封装上报拉流日志 */
internal suspend fun pullFlowLog(activity: CvmElfActivity) {
    RequestHelper.request {
        uploadPullFlowLog(activity)
    }
}
