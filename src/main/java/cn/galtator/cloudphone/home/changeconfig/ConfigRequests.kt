package cn.galtator.cloudphone.home.changeconfig

import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentResp

/** The current config of the device the screen was opened for. */
@Suppress("UNCHECKED_CAST")
internal suspend fun ApiService.queryConfigResp(activity: ChangeConfigActivity): BaseResponseV2<GetUpOrDownEquipmentResp> =
    getUpOrDownEquipment(activity.getExtra<ChangeConfigActivity.Extras>()?.equipmentId ?: "") as BaseResponseV2<GetUpOrDownEquipmentResp>
