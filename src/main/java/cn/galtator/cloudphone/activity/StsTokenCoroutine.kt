/*
 * Requests an STS token from CloudVmApi for the activity's current pod; if extraLazy or currPod is
 * null, a null supplier type and equipment ID are passed on unchecked.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.CloudVmApi
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.StsTokenResponse

internal suspend fun CloudVmApi.fetchStsToken(activity: CvmElfActivity): BaseResponseV2<StsTokenResponse?> {
    val supplierType = activity.extraLazy?.currPod?.supplierType
    val equipmentId = activity.extraLazy?.currPod?.equipmentId
    return getStsToken(supplierType, equipmentId)
}
