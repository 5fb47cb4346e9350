package cn.galtator.cloudphone.home.changezone

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CurrZoneResp

/** The current zone of the device the screen was opened for. */
internal suspend fun ApiService.fetchCurrZone(activity: ChangeDcZoneActivity): BaseResponseV2<CurrZoneResp?> =
    getZoneChangeEquipment(activity.zoneExtras.equipmentId)
